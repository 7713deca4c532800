/*
 * Collects a code, a description and a price in a dialog. On confirm it adds them to the catalog
 * as a product, tells the owning inventory page to reload, and starts stock entry for the new id.
 * The inventory page and the main activity are passed to the constructor and held for the dialog's
 * life. The three boxes are bound in onCreateView, so addProduct only works once the view exists.
 * If any box is empty, the dialog shows a toast and stops. A NoDaoSetException is printed and the
 * dialog stays open.
 */
package info.galdavia.myandroidpos.androidposlite.ui.inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import info.galdavia.myandroidpos.androidposlite.R;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.Inventory;
import info.galdavia.myandroidpos.androidposlite.techicalservices.NoDaoSetException;
import info.galdavia.myandroidpos.androidposlite.ui.MainActivity;
import info.galdavia.myandroidpos.androidposlite.utils.UtilsMoney;

/**
 * Asks for a new product's code, description and price, stores it, reloads the inventory list and
 * opens the product's stock entry.
 */
public class AddProductDialogFragment extends DialogFragment {

    private final InventoryFragment fragment;
    private final MainActivity main;
    private EditText barcodeBox;
    private EditText descripBox;
    private EditText priceBox;

    public AddProductDialogFragment(InventoryFragment fragment, MainActivity main) {
        this.fragment = fragment;
        this.main = main;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_addproduct, container, false);
        // DialogFragment creates its dialog before onCreateView, so the title can be set on it
        // here.
        getDialog().setTitle(R.string.add_product);
        barcodeBox = view.findViewById(R.id.barcodeBox);
        descripBox = view.findViewById(R.id.descripBox);
        priceBox = view.findViewById(R.id.priceBox);
        view.findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProduct();
            }
        });
        return view;
    }

    private void addProduct() {
        String code = barcodeBox.getText().toString();
        String descrip = descripBox.getText().toString();
        String price = priceBox.getText().toString();
        // Only empty text is rejected; a box holding just spaces passes this check.
        if (code.isEmpty() || descrip.isEmpty() || price.isEmpty()) {
            Toast.makeText(main, getResources().getString(R.string.please_input_all), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The price is typed with the locale's decimal separator, so under a comma locale
            // getFormatLanguage turns "4,5" into 4.5 before the catalog stores it. The returned id
            // is what the stock entry step below needs.
            int id = Inventory.getInstance().getProductCatalog().addProduct(code, descrip, UtilsMoney.getFormatLanguage(price));
            // The list is refreshed before stock entry opens, so the new row is already there.
            // dismiss comes last, so the dialog only closes after both steps succeed.
            fragment.refreshList(true);
            fragment.getOnAddSotck().AddStock(id);
            dismiss();
        } catch (NoDaoSetException e) {
            e.printStackTrace();
        }
    }
}
