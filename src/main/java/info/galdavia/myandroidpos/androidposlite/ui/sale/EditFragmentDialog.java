/*
 * Shows a dialog for editing one line item of the current sale, found through Register by the
 * "position" argument, where the user can change quantity and unit price or remove the item.
 * Confirming compares the entered quantity with the product's summed stock from the database. When
 * stock is short and the inventory-validation preference is on (default true), a stock alert
 * offers to continue, cancel or open the product detail screen to add stock. The remove button,
 * the confirm button and the alert's continue button all change the sale through end(), which
 * refreshes both fragments given to the constructor and then dismisses.
 */
package info.galdavia.myandroidpos.androidposlite.ui.sale;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import info.galdavia.myandroidpos.androidposlite.R;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.LineItem;
import info.galdavia.myandroidpos.androidposlite.domain.sale.Register;
import info.galdavia.myandroidpos.androidposlite.techicalservices.AndroidDatabase;
import info.galdavia.myandroidpos.androidposlite.techicalservices.NoDaoSetException;
import info.galdavia.myandroidpos.androidposlite.techicalservices.inventory.InventoryDaoAndroid;
import info.galdavia.myandroidpos.androidposlite.ui.component.UpdatableFragment;
import info.galdavia.myandroidpos.androidposlite.ui.inventory.ProductDetailActivity;
import info.galdavia.myandroidpos.androidposlite.utils.UtilsMoney;

import java.text.DecimalFormat;
import java.util.Locale;

public class EditFragmentDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Both fragments are refreshed after every change to the sale, so this dialog relies on being
     * built with the three-argument constructor.
     */
    private UpdatableFragment saleFragment;
    private UpdatableFragment reportFragment;

    private Register register;

    private EditText quantityBox;

    private EditText priceBox;
    private Button comfirmButton;
    private Button removeButton;
    private ImageButton ibRemovePresentation;
    private ImageButton ibAddPresentation;
    /**
     * saleId and position arrive as string arguments and are parsed to int wherever they are used;
     * position indexes the current sale's line items.
     */
    private String saleId;
    private String position;
    private LineItem lineItem;

    SharedPreferences settingsPreferences;

    /**
     * Decimal separator of the default locale, captured once at construction; the price watcher
     * allows this one character in the price box, for example ',' in a locale that writes 1,50.
     */
    char sep;

    public EditFragmentDialog(UpdatableFragment fragment, UpdatableFragment fragment2, SharedPreferences settingsPreferences) {
        saleFragment = fragment;
        reportFragment = fragment2;
        this.settingsPreferences = settingsPreferences;
        sep = ((DecimalFormat)DecimalFormat.getInstance(Locale.getDefault())).getDecimalFormatSymbols().getDecimalSeparator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_saleedit, container, false);
        try{
            getDialog().setTitle(getResources().getString(R.string.tittle_sale_edit));
            // register is assigned only when getInstance succeeds; the exception is only printed
            // and the code below goes on to use register.
            register=Register.getInstance();

        } catch (NoDaoSetException e) {
            e.printStackTrace();
        }

        quantityBox=(EditText) dialogView.findViewById(R.id.quantityBox);
        priceBox=(EditText) dialogView.findViewById(R.id.priceBox);
        ibRemovePresentation =(ImageButton) dialogView.findViewById(R.id.ib_remove_presentation);
        ibAddPresentation =(ImageButton) dialogView.findViewById(R.id.ib_add_presentation);
        ibRemovePresentation.setOnClickListener(this);
        ibAddPresentation.setOnClickListener(this);
        comfirmButton=(Button) dialogView.findViewById(R.id.confirmButton);
        removeButton=(Button) dialogView.findViewById(R.id.removeButton);
        // The arguments bundle must carry "sale_id" and "position" as strings, because both are
        // parsed with Integer.parseInt later.
        saleId=getArguments().getString("sale_id");
        position=getArguments().getString("position");
        // The generic edit title set above is replaced with the description of the product at this
        // position.
        getDialog().setTitle(register.getCurrentSale().getLineItemAt(
                Integer.parseInt(position)).getProduct().getDescrip());
        lineItem=register.getCurrentSale().getLineItemAt(
                Integer.parseInt(position));
        // Quantity is shown as a plain integer and the price as text formatted to two decimal
        // places by UtilsMoney.
        quantityBox.setText(""+lineItem.getQuantity());
        priceBox.setText(""+ UtilsMoney.getFormatTwoDecimalPlaces(lineItem.getUnitPriceAtSale()));

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("remove","id="+lineItem.getId());
                // Removal runs without any validation and goes straight to end(), which refreshes
                // the fragments and closes the dialog.
                register.removeItem(lineItem);
                end();
            }
        });
        comfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs both fields filled and a quantity of at least 1; otherwise a toast
                // asks for all input, so a quantity of "0" only shows the toast.
                if(!priceBox.getText().toString().equals("")
                        &&!quantityBox.getText().toString().equals("")
                        && Integer.parseInt(quantityBox.getText().toString())>=1){
                        // With stock 3, quantity 5 and the preference on, the stock alert appears
                        // instead of an update; with the preference off, the update always
                        // happens.
                        if (getSctok(lineItem.getProduct().getId()) < Integer.parseInt(quantityBox.getText().toString()) && settingsPreferences.getBoolean(getActivity().getResources().getString(R.string.pref_key_pos_validate_inventory),true)){
                            showNoStockDialog(lineItem.getProduct().getId(), getSctok(lineItem.getProduct().getId()));
                        }else {
                            // The price text goes through UtilsMoney.getFormatLanguage before
                            // updateItem, so locale-formatted input is converted first.
                            register.updateItem(Integer.parseInt(saleId),
                                    lineItem,
                                                    Integer.parseInt(quantityBox.getText().toString()),UtilsMoney.getFormatLanguage(priceBox.getText().toString()));
                                end();
                            }
                }else{
                    Toast.makeText(getActivity().getBaseContext(), getResources().getString(R.string.please_input_all), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Both branches start the price box with digits only; the watcher below adds the separator
        // once typing begins.
        if (String.valueOf(sep).equals(",")){
            priceBox.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }else{
            priceBox.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }
        // Allow the decimal separator only while the price does not contain one yet
        priceBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Both callbacks recompute the allowed keys from the current text. Example: "12"
                // allows digits plus sep, giving "12,"; after that, "12,5" accepts digits only.
                if(s.toString().contains(String.valueOf(sep))){
                    priceBox.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                } else{
                    priceBox.setKeyListener(DigitsKeyListener.getInstance("0123456789"+sep));
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().contains(String.valueOf(sep))){
                    priceBox.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                } else{
                    priceBox.setKeyListener(DigitsKeyListener.getInstance("0123456789"+sep));
                }
            }
        });

        // The quantity text must parse as an int here; a stored quantity of 1 or less starts with
        // the minus button disabled.
        if(Integer.parseInt(quantityBox.getText().toString()) <=1){
            ibRemovePresentation.setEnabled(false);
        }


        return dialogView;
    }

    private void end() {
        // Both fragments are updated before the dialog is dismissed.
        saleFragment.update();
        reportFragment.update();

        dismiss();


    }



    /**
     * Opens a new AndroidDatabase and DAO on each call and returns the summed stock for the
     * product id; the confirm handler may call it twice.
     */
    public int getSctok(int id) {

        AndroidDatabase adb = new AndroidDatabase(getActivity());
        InventoryDaoAndroid inventoryDaoAndroid = new InventoryDaoAndroid(adb);
        return inventoryDaoAndroid.getStockSumById(id);
    }

    /**
     * The alert title uses the product name, and the message ends with the available stockSum.
     */
    private void showNoStockDialog(final int id, int stockSum) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Stock" + " | " + lineItem.getProduct().getName().toString());
        builder.setMessage(getResources().getString(R.string.msg_inventory_alert) + getResources().getString(R.string.msg_inventory_alert_detail) + " " + stockSum);

        builder.setPositiveButton(getResources().getString(R.string.lbl_continue), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Continue applies the same update as confirm, accepting the stock shortage.
                register.updateItem(Integer.parseInt(saleId),
                        lineItem,
                        Integer.parseInt(quantityBox.getText().toString()),UtilsMoney.getFormatLanguage(priceBox.getText().toString()));
                end();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.lbl_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNeutralButton(getResources().getString(R.string.lbl_add_stock), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the product detail screen with the id as a string and flg "add"; nothing
                // in the sale is updated and this dialog stays open.
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra("id", String.valueOf(id));
                intent.putExtra("flg", "add");
                startActivity(intent);
            }
        });


        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Handles only the plus and minus buttons that were registered with this fragment as their
        // listener.
        switch (v.getId()){

            case R.id.ib_add_presentation:
                // An empty box counts as 1 before the increment, so the result is 2 and minus
                // becomes enabled.
                if(quantityBox.getText().toString().isEmpty()){
                    quantityBox.setText("1");
                }
                int newQuantityA= Integer.parseInt(quantityBox.getText().toString()) +1;
                quantityBox.setText(String.valueOf(newQuantityA));
                if(Integer.parseInt(quantityBox.getText().toString()) > 1){
                    ibRemovePresentation.setEnabled(true);
                }
                break;

            case R.id.ib_remove_presentation:
                if(quantityBox.getText().toString().isEmpty()){
                    // An empty box counts as 2, so the decrement gives 1 and disables minus. For
                    // example, "3" becomes "2" and minus stays enabled, while "2" becomes "1" and
                    // minus is disabled.
                    quantityBox.setText("2");
                }
                int newQuantityR= Integer.parseInt(quantityBox.getText().toString()) -1;
                quantityBox.setText(String.valueOf(newQuantityR));
                if(Integer.parseInt(quantityBox.getText().toString()) <= 1){
                    ibRemovePresentation.setEnabled(false);
                }
                break;
        }
    }


}
