/*
 * Lists the catalog's products in a filterable RecyclerView and turns a tap on a product into a
 * sale line, after checking it against stock. The search box filters the adapter on each change,
 * and a few typed commands load demo data or drop all data. A barcode scan fills the search box. A
 * long press on the scan button switches the autoselection preference. The quantity dialog
 * compares the requested amount with the database stock sum minus what the Register already holds.
 * It then adds the product and updates the sale fragment, or opens a short-stock dialog.
 * productArrayList backs the adapter and is shared with MainActivity through setList, and update()
 * reuses that list on later resumes. onCreateView must run first, because it sets the views, the
 * adapter, the preferences and the keyboard manager that every other method uses.
 */
package info.galdavia.myandroidpos.androidposlite.ui.inventory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import info.galdavia.myandroidpos.androidposlite.R;
import info.galdavia.myandroidpos.androidposlite.database.db.DatabaseManager;
import info.galdavia.myandroidpos.androidposlite.database.repo.ProductRepo;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.Inventory;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.Product;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.ProductCatalog;
import info.galdavia.myandroidpos.androidposlite.domain.sale.Register;
import info.galdavia.myandroidpos.androidposlite.techicalservices.AndroidDatabase;
import info.galdavia.myandroidpos.androidposlite.techicalservices.DatabaseExecutor;
import info.galdavia.myandroidpos.androidposlite.techicalservices.Demo;
import info.galdavia.myandroidpos.androidposlite.techicalservices.NoDaoSetException;
import info.galdavia.myandroidpos.androidposlite.techicalservices.inventory.InventoryDaoAndroid;
import info.galdavia.myandroidpos.androidposlite.ui.MainActivity;
import info.galdavia.myandroidpos.androidposlite.ui.component.ButtonAdapter;
import info.galdavia.myandroidpos.androidposlite.ui.component.UpdatableFragment;
import info.galdavia.myandroidpos.androidposlite.ui.inventory.filter.ProductAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Row taps and search-clear requests come back from ProductAdapter through the OnSelectProduct
 * methods below.
 */
public class InventoryFragment extends UpdatableFragment implements ProductAdapter.OnSelectProduct{


    private ListView inventoryListView;
    private EditText searchBox;

    /**
     * Holds product.toMap() entries rebuilt by showList and loadData. The ListView click handler
     * reads the "id" key from it by row position.
     */
    private List<Map<String, String>> inventoryList;
    private Register register;
    private ProductCatalog productCatalog;
    /**
     * Receives update() after every quantity added to the Register, so the sale view shows the new
     * line.
     */
    private UpdatableFragment saleFragment;



    // Properties
    protected static final int SEARCH_LIMIT = 0;
    private Resources res;
    private MainActivity main;
    private Button scanButton;
    private Button addProductButton;
    private ViewPager viewPager;
    /**
     * The "myCredentials" file is used here only to store commands_key. settingsPreferences holds
     * the pos_* switches read throughout.
     */
    SharedPreferences sharedpreferences;
    SharedPreferences settingsPreferences;
    private ProductAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to each new ProductAdapter. loadData(null) clears and refills this same
     * object, while loadData(list) replaces the field's reference.
     */
    private ArrayList<Product> productArrayList = new ArrayList<>();
    /**
     * Set in onCreateView inside the try block. hideKeyboard and showKeyboard check it for null
     * before use.
     */
    InputMethodManager imm;
    ProductRepo productRepo;



    /**
     * The fragment is built with its collaborators rather than from arguments, so both references
     * come from the code that creates it.
     */
    public InventoryFragment(UpdatableFragment saleFragment, OnAddSotck onAddSotck) {
        this.saleFragment = saleFragment;
        this.onAddSotck = onAddSotck;
    }

    @Override
    public void OnSelectedProduct(int productId, Product product, String description, int index, boolean isChecked) {
        // The description argument is not used; the dialog title comes from product.getDescrip().
        quantityDialog(productId,product,product.getDescrip(),index,false,getActivity());
    }

    @Override
    public void OnClearSearchBox(boolean status) {
        // With status true the box changes twice, to " " and then to "", so the text watcher
        // filters and stores the last search once for each value.
        if(status){
            searchBox.setText(" ");
        }
        searchBox.setText("");
    }




    /**
     * Callback that carries a product id. It is stored in onAddSotck and can be swapped through
     * the setter.
     */
    public interface OnAddSotck{

        public void AddStock(int productId);
    }

    OnAddSotck onAddSotck;

    public OnAddSotck getOnAddSotck() {
        return onAddSotck;
    }

    public void setOnAddSotck(OnAddSotck onAddFrag) {
        this.onAddSotck = onAddFrag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {




        // Private preferences file, read and written only in showCommandsDialog.
        sharedpreferences = getActivity().getSharedPreferences("myCredentials", Context.MODE_PRIVATE);
        settingsPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Inventory.getInstance() can throw NoDaoSetException. The catch prints it and inflation
        // goes on, leaving productCatalog, register or imm null when the throw comes before their
        // assignment.
        try {
            productCatalog = Inventory.getInstance().getProductCatalog();
            register = Register.getInstance();


            if(!settingsPreferences.contains(getResources().getString(R.string.pref_key_pos_validate_inventory)) ){
                Editor editor = settingsPreferences.edit();
                editor.putBoolean(getResources().getString(R.string.pref_key_pos_validate_inventory), true);
                editor.commit();
            }

            if(!settingsPreferences.contains(getResources().getString(R.string.pref_key_pos_cash_collections)) ){
                Editor editor = settingsPreferences.edit();
                editor.putBoolean(getResources().getString(R.string.pref_key_pos_cash_collections), true);
                editor.commit();
            }




            // Keyboard visibility manager
            imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        } catch (NoDaoSetException e) {
            e.printStackTrace();
        }




        // The views must be looked up before initUI, which attaches listeners to them.
        View view = inflater.inflate(R.layout.layout_inventory, container, false);
        res = getResources();
        inventoryListView = view.findViewById(R.id.productListView);
        mRecyclerView = view.findViewById(R.id.recycler_view_products);
        addProductButton = view.findViewById(R.id.addProductButton);
        scanButton = view.findViewById(R.id.scanButton);
        searchBox = view.findViewById(R.id.searchBox);
        // The host must be MainActivity, or the cast throws ClassCastException. main supplies the
        // ViewPager, the shared product list and the last search text.
        main = (MainActivity) getActivity();
        viewPager = main.getViewPager();


        initUI();

        return view;
    }




    /**
     * Wires all listeners and creates the first adapter over the empty productArrayList. Data
     * arrives later through loadData, from update() in onResume.
     */
    private void initUI() {
        addProductButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });


        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }



            @Override
            public void afterTextChanged(Editable s) {
                // SEARCH_LIMIT is 0 and a length is never negative, so this block runs for every
                // change, including an emptied box.
                if (s.length() >= SEARCH_LIMIT) {


                    // Stored so that loadData with a non-null list can put the same text back in
                    // the box.
                    main.setLastSearchProduct(searchBox.getText().toString());
                    mAdapter.getFilter().filter(s);

                    // "/demo" inserts demo products and shows a success toast, and "/cl" drops all
                    // data. Each then clears the box, which re-enters this watcher with "", and
                    // reloads from the catalog.
                    if (searchBox.getText().toString().equals("/demo")) {
                        testAddProduct(true);
                        searchBox.setText("");
                        loadData(null);
                    } else if (searchBox.getText().toString().equals("/cl")) {
                        DatabaseExecutor.getInstance().dropAllData();
                        searchBox.setText("");
                        loadData(null);
                        mAdapter.getFilter().filter(s);


                    }
                }
            }
        });



        inventoryListView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "id" map value must parse as an int, or parseInt throws
                // NumberFormatException.
                int selectedId = Integer.parseInt(((String)(inventoryList.get(position).get("id"))).toString());
                register.getQuantityById(selectedId);
                Product product = productCatalog.getProductById(selectedId);
                quantityDialog(selectedId,product,product.getDescrip(),position,false,getActivity());
            }
        });

        scanButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // forSupportFragment routes the scan result back to this fragment's
                // onActivityResult. It uses camera 0, turns the beep on and saves no barcode
                // image.
                IntentIntegrator integrator = IntentIntegrator.forSupportFragment(InventoryFragment.this);
                integrator.setOrientationLocked(false);
                integrator.setPrompt(getResources().getString(R.string.lbl_barcode_scan));
                integrator.setCameraId(0);
                integrator.setBeepEnabled(true);
                integrator.setBarcodeImageEnabled(false);
                integrator.initiateScan();
            }
        });

        // Flips pref_key_pos_autoselection, which defaults to false when unset, and toasts the new
        // state. Returning false leaves the long press unconsumed.
        scanButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(settingsPreferences.getBoolean(getActivity().getResources().getString(R.string.pref_key_pos_autoselection),false)){
                    Editor editor = settingsPreferences.edit();
                    editor.putBoolean(getResources().getString(R.string.pref_key_pos_autoselection), false);
                    editor.commit();
                    Toast.makeText(main, getResources().getString(R.string.msg_autoselect_disables), Toast.LENGTH_SHORT).show();
                }else {
                    Editor editor = settingsPreferences.edit();
                    editor.putBoolean(getResources().getString(R.string.pref_key_pos_autoselection), true);
                    editor.commit();
                    Toast.makeText(main, getResources().getString(R.string.msg_autoselect_enabled), Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        });

        // The adapter reads settingsPreferences itself and calls back into this fragment as its
        // OnSelectProduct.
        mAdapter = new ProductAdapter(getActivity(),productArrayList,null,this,settingsPreferences);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager =  new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        // Clearing focus keeps the search box from taking the keyboard when the screen opens.
        searchBox.clearFocus();




    }




    /**
     * Opens a new AndroidDatabase and DAO on each call and returns the stock sum for the id.
     * quantityDialog calls it twice per confirmed entry, once for the label and once for the
     * check.
     */
    public int getSctok(final int productId){
        final int[] sctok = new int[1];
        AndroidDatabase androidDatabase = new AndroidDatabase(getActivity());
        InventoryDaoAndroid inventoryDaoAndroid = new InventoryDaoAndroid(androidDatabase);
        sctok[0] = inventoryDaoAndroid.getStockSumById(productId);
       return sctok[0];

    }


    /**
     * Continue adds the quantity despite short stock. Add stock opens ProductDetailActivity with
     * the id as a string and flg "add". The title and the toast name the product of productId.
     */
    private void showNoStockDialog(final int productId,final int index,final  int quantity){

        // Closes the keyboard that the quantity dialog left open.
        if(isKeyboardVisible()) {

            // hideKeyboard acts 100 ms later, so the keyboard may still be on screen when this
            // dialog is built.
            hideKeyboard();

              }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle( "Stock | "+productCatalog.getProductById(productId).getDescrip());
        alertDialog.setMessage(res.getString(R.string.msg_inventory_alert));
        alertDialog.setPositiveButton(res.getString(R.string.lbl_continue),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        register.addItem(productCatalog.getProductById(productId),quantity);
                        saleFragment.update();
                        // When multiselection is off or unset, the pager moves to page 1. When it
                        // is on, the pager stays put and a single long toast confirms the
                        // addition.
                        if(!settingsPreferences.getBoolean(getResources().getString(R.string.pref_key_pos_multiselection),false)) {
                            viewPager.setCurrentItem(1);
                        }else {
                            showToast(getActivity(),getResources().getString(R.string.added)+" "+productCatalog.getProductById(productId).getDescrip(),1,Toast.LENGTH_LONG);
                        }
                    }
                });

        alertDialog.setNegativeButton(res.getString(R.string.lbl_cancel),  new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.setNeutralButton(res.getString(R.string.lbl_add_stock),  new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra("id", String.valueOf(productId));
                intent.putExtra("flg", "add");
                startActivity(intent);

            }
        });


        // Showing Alert Message
        alertDialog.show();
    }





    /**
     * Does nothing before onCreateView has set searchBox, and does not request focus again when
     * the box already has it.
     */
    public void keepSearchFocus() {

        if (searchBox != null && !searchBox.isFocused()) {
            searchBox.requestFocus();
        }
    }

    public void showCommandsDialog() {

        // Acts only when both lists exist and are empty. A null inventoryList, which is the case
        // before any loadData, skips everything.
        if(inventoryList!=null && inventoryList.size() == 0 && main.getList()!=null && main.getList().size() == 0) {
            // Loads demo products with no toast, then reloads. commands_key is stored as the
            // string "true", not as a boolean.
            testAddProduct(false);
            searchBox.setText("");
            loadData(null);
            try{
                Editor editor = sharedpreferences.edit();
                editor.putString("commands_key", "true");
                editor.commit();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * Rebuilds inventoryList, but copies productList only when productArrayList is empty. With a
     * non-empty list, inventoryList stays empty and the adapter keeps the existing products.
     */
    private void showList(List<Product> productList) {

        inventoryList = new ArrayList<Map<String, String>>();

        if(productArrayList!=null && productArrayList.size() == 0) {
            for (Product product : productList) {
                inventoryList.add(product.toMap());
                productArrayList.add(product);
            }
        }

        new ButtonAdapter(
                getActivity().getBaseContext(), inventoryList, R.layout.listview_inventory,
                new String[]{"descrip"}, new int[]{R.id.name}, R.id.optionView, "id");


        // Each call builds a new adapter and layout manager and adds one more divider decoration
        // to the RecyclerView.
        mAdapter = new ProductAdapter(getActivity(),productArrayList,null,this,settingsPreferences);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager =  new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);




    }

    /**
     * Uses the same commands as the text watcher. Otherwise an empty box lists the whole catalog
     * and any other text lists productCatalog.searchProduct(keywords) through showList.
     */
    private void search() {
        String keywords = searchBox.getText().toString();

        // Test
        if (keywords.equals("/demo")) {
            testAddProduct(true);
            searchBox.setText("");
        } else if (keywords.equals("/cl")) {
            DatabaseExecutor.getInstance().dropAllData();
            searchBox.setText("");
        } else if (keywords.equals("")) {
            showList(productCatalog.getAllProduct());
        } else {
            List<Product> productList = productCatalog.searchProduct(keywords);
            showList(productList);
            productList.isEmpty();
        }
    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for a request that is not the scanner's, and that case
        // shows the fail toast.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanningResult != null) {
            String strCodigoBarras = scanningResult.getContents();
            // Setting the scanned code fires the text watcher, so the list filters by the barcode
            // at once. The cursor then moves to the end.
            searchBox.setText(strCodigoBarras);
            searchBox.setSelection(searchBox.getText().length());
        } else {
            Toast toast = Toast.makeText(getActivity().getBaseContext(), res.getString(R.string.fail), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Demo.testProduct inserts the demo products. The success toast appears only when showMessage
     * is true, so showCommandsDialog loads them silently.
     */
    protected void testAddProduct(boolean showMessage) {
        Demo.testProduct(getActivity());
        if (showMessage) {
            Toast toast = Toast.makeText(getActivity().getBaseContext(), res.getString(R.string.success), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void showPopup(View anchorView) {
        // The dialog gets this fragment and main. The anchor view is not used.
        new AddProductDialogFragment(this,main).show(getFragmentManager(), "");
    }




    /**
     * A non-null list is adopted as is, and the last search is put back in the box, so the watcher
     * refilters. A null list refills from the catalog. Example: on the first onResume main's list
     * is empty, so update passes null and the catalog loads. setList then shares that list, and
     * later resumes take the non-null path.
     */
    public void loadData(ArrayList<Product> productArrayList) {

        inventoryList = new ArrayList<>();

        if (productArrayList != null) {
            try{
                // This setText fires afterTextChanged, which filters mAdapter with the restored
                // text. Any exception is printed and loading continues.
                searchBox.setText(main.getLastSearchProduct()!=null?main.getLastSearchProduct():"");
                searchBox.setSelection(searchBox.getText().length());
            }catch (Exception e){
                e.printStackTrace();
            }

            this.productArrayList = productArrayList;



        } else {
           this.productArrayList.clear();
            // Initialises the database before getAllProduct, which reads through it.
            initDB();
            for (Product product : productCatalog.getAllProduct()) {
                try{
                    // Each product reloaded from the catalog starts with both presentation flags
                    // false. A product whose setter throws is printed and skipped.
                    product.setPresentation(false);
                    product.setHasPresentation(false);
                    this.productArrayList.add(product);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        }

        // Refreshes whichever adapter mAdapter holds, then publishes the list so update() can
        // reuse it.
        mAdapter.notifyDataSetChanged();
        main.setList(this.productArrayList);

    }




    /**
     * Shows a stock label and a signed number field. Continue checks the entered quantity against
     * the stock still free and either adds it or hands off to showNoStockDialog. The index and
     * isKeydown arguments only pass through to showNoStockDialog or are unused.
     */
    private void quantityDialog(final int id, final Product product, String title, final int index, boolean isKeydown, Context mct) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        final EditText qty;

        // Asks the activity window to keep the soft keyboard visible while the quantity is typed.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View formElementsView = inflater.inflate(R.layout.dialog_quantity,
                null);
        alertDialog.setTitle(getResources().getString(R.string.quantity)+" | "+title);

        alertDialog.setView(formElementsView);

        qty = formElementsView.findViewById(R.id.et_quantity);
        TextView stock = formElementsView.findViewById(R.id.tv_current_stock);
        // Shows the stock not yet taken by the sale: a stock sum of 10 with 3 already in the
        // Register reads 7.
        stock.setText(getResources().getString(R.string.msg_inventory_alert_detail) +": "+String.valueOf(getSctok(id) - register.getQuantityById(id)));
        alertDialog.setPositiveButton(res.getString(R.string.lbl_continue),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The Register quantity is read again at confirm time, not reused from
                        // when the dialog opened.
                        double quantityBeforeInsertion = register.getQuantityById(id);
                        double totalQuantity  = 0;
                        // An empty field counts as 1. A lone "-" or a value beyond int range only
                        // toasts. The signed input type lets negative numbers through to addItem
                        // unchanged.
                        int quantity;
                        try {
                            quantity = Integer.parseInt(qty.getText().toString().isEmpty()?"1":qty.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(), res.getString(R.string.please_input_all), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        totalQuantity = quantityBeforeInsertion + quantity;
                        // The stock sum is re-read here, so a stock of 10 with 3 held and 7
                        // entered gives 10 - 10 = 0, while 8 gives -1.
                        double stockdifferce = getSctok(id) - totalQuantity;



                       // A difference of 0 passes, so taking exactly the remaining stock adds the
                       // item without a warning.
                       if(stockdifferce>=0) {

                           register.addItem(productCatalog.getProductById(id),quantity);
                           saleFragment.update();
                           if(!settingsPreferences.getBoolean(getResources().getString(R.string.pref_key_pos_multiselection),false)) {
                               viewPager.setCurrentItem(1);
                           }else {
                               showToast(getActivity(),getResources().getString(R.string.added)+" "+quantity+" "+getDescription(product),1,Toast.LENGTH_LONG);
                           }
                           if(isKeyboardVisible()) {
                               hideKeyboard();
                           }



                       }else{

                           // The entered quantity is passed on, so Continue in the short-stock
                           // dialog adds that same amount.
                           showNoStockDialog(id,index,quantity);

                       }

                    }
                });

        alertDialog.setNegativeButton(res.getString(R.string.lbl_cancel),  new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // Cancel hides the keyboard that was forced open for the field.
                hideKeyboard();

            }
        });






        // Showing Alert Message
        alertDialog.show();

        // Runs after show(). With no active editor the keyboard is forced by toggle, otherwise it
        // is shown for the focused view after 100 ms. In both cases the field then takes focus as
        // a signed integer input.
        if(!isKeyboardVisible()) {

            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            qty.requestFocus();
            qty.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_SIGNED);

        }else {
            showKeyboard();
            qty.requestFocus();
            qty.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_SIGNED);


        }



    }

    /**
     * Adds 1 of the first listed product by catalog lookup of its id, with no stock check. An
     * empty list throws IndexOutOfBoundsException.
     */
    public void addFirtsSaleProduct(){
        register.addItem(productCatalog.getProductById(productArrayList.get(0).getId()), 1);
        saleFragment.update();

    }

    /**
     * Must run before catalog reads in loadData(null). It initialises DatabaseManager and builds a
     * ProductRepo for the activity.
     */
    private void initDB() {
        DatabaseManager.init(getActivity());
        productRepo = new ProductRepo(getActivity());



    }


    @Override
    public void update() {
        // Reuses main's list when it holds products, and otherwise reloads from the catalog. The
        // raw cast assumes main.getList() is an ArrayList<Product>.
        if(main.getList()!=null && main.getList().size()>0){
            loadData((ArrayList)main.getList());
        }else {
            loadData(null);
        }

    }


    public void  refreshList(boolean refresh){
        if(refresh){
            // With false nothing happens; true forces a catalog reload even when main holds a
            // list.
            loadData(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from ProductDetailActivity or another screen reloads
        // the list.
        update();
    }

    public void showToast(Context mContext,String msg, int repeat,int duration){
        // Shows the toast repeat times; every call here passes 1, and a repeat of 0 or less shows
        // nothing.
        for(int i = 0; i<repeat; i++){
            Toast.makeText(mContext,msg,duration).show();
        }



    }

    public void clearSearchBox(){
        // Fires the text watcher, which stores "" as the last search and clears the filter.
        searchBox.setText("");
    }


    public String getDescription(Product product) {
        // When the first getDescrip call throws, the trace is printed and the same call is made
        // again. A second throw leaves the method.
        try{
            return  product.getDescrip();
        }catch (Exception e){
            e.printStackTrace();
            return product.getDescrip();
        }
    }


    protected void hideKeyboard(){
        Activity a = getActivity();

        View view = null;
        if(a!= null) {
            // The focused view is captured now, so hiding 100 ms later targets the window that had
            // focus at call time, even if focus has moved by then.
            view = a.getCurrentFocus();
        }

        final View v = view;


        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (v != null && imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                }

            }
        }, 100);



    }

    /**
     * Same 100 ms delay as hideKeyboard. It shows the keyboard for the view focused at the call and
     * never hides it.
     */
    protected void showKeyboard(){
        Activity a = getActivity();

        View view = null;
        if(a!= null) {
            view = a.getCurrentFocus();
        }

        final View v = view;


        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (v != null && imm != null) {
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);


                }

            }
        }, 100);



    }


    /**
     * Uses isAcceptingText, which is true when an editor has an active input connection, as the
     * sign of a visible keyboard. getActivity() must be non-null.
     */
    public boolean isKeyboardVisible(){
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isShow = false;

        if (manager.isAcceptingText()) {

            isShow = true;

        }

        return isShow;
    }


    public void hideKey() {
        // Skips the delayed hide when no editor is accepting text.
        if(isKeyboardVisible())
            hideKeyboard();
    }

    public void refreshEditProduc(int index, Product product){

        // Replaces the product at index in place and redraws. An empty or null list is ignored,
        // and an index outside the list throws IndexOutOfBoundsException.
        if(productArrayList!=null && productArrayList.size()>0) {
            productArrayList.set(index, product);
            updateInventory();

        }





    }

    public void updateInventory() {
        // Redraws the current adapter without reloading data, so it shows in-place changes to
        // productArrayList.
        mAdapter.notifyDataSetChanged();
    }


}
