/*
 * Shows one product's description, its code with its first price, and its summed stock, all read
 * through an inventory DAO built over the shared database. The product id arrives as a string
 * extra, is parsed once in onCreate, and is reused by addStock. Unless the flg extra equals "add",
 * the quantity box and the confirm button are hidden, so addStock can only be reached in add mode.
 * Adding records the typed quantity as one stock movement and closes the screen.
 */
package info.galdavia.myandroidpos.androidposlite.ui.inventory;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import info.galdavia.myandroidpos.androidposlite.R;
import info.galdavia.myandroidpos.androidposlite.database.db.DatabaseManager;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.Product;
import info.galdavia.myandroidpos.androidposlite.techicalservices.inventory.InventoryDaoAndroid;
import info.galdavia.myandroidpos.androidposlite.utils.UtilsMoney;

/**
 * One product (extra "id", a string) and its stock; with flg "add" the typed quantity is added to
 * that stock.
 */
public class ProductDetailActivity extends AppCompatActivity {

    private InventoryDaoAndroid inventoryDao;
    private int id;
    private EditText quantityBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_productdetail);
        // init runs first because the DAO on the next line is built from getDatabase.
        DatabaseManager.init(this);
        inventoryDao = new InventoryDaoAndroid(DatabaseManager.getDatabase());
        // The id is sent as a string. A missing or non-numeric extra makes parseInt throw
        // NumberFormatException, and onCreate fails.
        id = Integer.parseInt(getIntent().getStringExtra("id"));
        Product product = inventoryDao.getProductById(id);

        ((TextView) findViewById(R.id.tv_name)).setText(product.getDescrip());
        ((TextView) findViewById(R.id.tv_comodin)).setText(product.getArticulo() + " - " + UtilsMoney.getFormatPrice(product.getPrecio1()));
        ((TextView) findViewById(R.id.tv_current_stock)).setText(getString(R.string.stock) + ": " + inventoryDao.getStockSumById(id));
        quantityBox = findViewById(R.id.et_quantity);
        View addButton = findViewById(R.id.confirmButton);
        // The literal comes first, so a missing flg (null) counts as view-only instead of
        // throwing.
        if (!"add".equals(getIntent().getStringExtra("flg"))) {
            quantityBox.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        }
        // The listener is set in both modes; a button that is GONE cannot be tapped, so in
        // view-only mode it never fires.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addStock();
            }
        });
    }

    private void addStock() {
        String quantity = quantityBox.getText().toString();
        // Only emptiness is checked. parseInt then needs a whole number: "12" adds 12, and a
        // negative value such as "-2" lowers the summed stock.
        if (quantity.isEmpty()) {
            Toast.makeText(this, getString(R.string.please_input_all), Toast.LENGTH_SHORT).show();
            return;
        }
        inventoryDao.addStock(id, Integer.parseInt(quantity));
        // Closes the screen without passing a result back to the caller.
        finish();
    }
}
