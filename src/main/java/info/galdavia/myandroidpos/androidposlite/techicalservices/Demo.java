/*
 * Seeds the catalog for "/demo": each row of PRODUCTS becomes a product, which then gets an
 * opening stock movement of STOCK units.
 */
package info.galdavia.myandroidpos.androidposlite.techicalservices;

import android.content.Context;

import info.galdavia.myandroidpos.androidposlite.domain.inventory.Product;
import info.galdavia.myandroidpos.androidposlite.techicalservices.inventory.InventoryDaoAndroid;

/**
 * Demo data for the "/demo" command: a few products, each with stock.
 */
public class Demo {

    /**
     * Each row is articulo, descrip and price. The price is parsed with Double.parseDouble, so it
     * must use a dot as the decimal separator.
     */
    private static final String[][] PRODUCTS = {
            {"7501000111206", "Coffee 250 g", "45.50"},
            {"7501000222307", "Whole milk 1 L", "21.00"},
            {"7501000333408", "White bread", "38.90"},
            {"7501000444509", "Orange juice 1 L", "32.75"},
            {"7501000555600", "Rice 1 kg", "27.30"}
    };
    private static final int STOCK = 50;

    public static void testProduct(Context context) {
        // Builds its own helper over the same database file name instead of using
        // DatabaseManager's, so it runs without init and still writes to the same tables.
        InventoryDaoAndroid inventoryDao = new InventoryDaoAndroid(new AndroidDatabase(context));
        for (String[] product : PRODUCTS) {
            int id = inventoryDao.addProduct(new Product(product[0], product[1], Double.parseDouble(product[2])));
            // The stock row uses the id the insert returned. Running the demo again adds the
            // products again as new rows.
            inventoryDao.addStock(id, STOCK);
        }
    }
}
