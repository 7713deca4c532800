/*
 * Maps Product objects to and from the product and stock tables. All product reads go through
 * queryProducts, which builds the SELECT from a WHERE fragment plus bound arguments and sorts by
 * description. Stock is never updated in place: addStock appends a movement,
 * SaleDaoAndroid.endSale appends negative ones, and getStockSumById adds them up.
 */
package info.galdavia.myandroidpos.androidposlite.techicalservices.inventory;

import android.content.ContentValues;
import android.database.Cursor;

import info.galdavia.myandroidpos.androidposlite.domain.inventory.Product;
import info.galdavia.myandroidpos.androidposlite.techicalservices.AndroidDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Products and their stock in the app's database. The stock is kept as movements, so a product's
 * stock is the sum of its rows.
 */
public class InventoryDaoAndroid {

    /**
     * The column order matters, because queryProducts reads these columns by index 0 to 3.
     */
    private static final String PRODUCT_COLUMNS = "_id, articulo, descrip, precio1";

    private final AndroidDatabase database;

    public InventoryDaoAndroid(AndroidDatabase database) {
        this.database = database;
    }

    /**
     * Stores the product and returns its new id.
     */
    public int addProduct(Product product) {
        ContentValues values = new ContentValues();
        values.put("articulo", product.getArticulo());
        values.put("descrip", product.getDescrip());
        values.put("precio1", product.getPrecio1());
        // The passed Product's id is not written, so the table assigns the key. insert returns a
        // long row id, or -1 on failure, and the cast narrows it to int.
        return (int) database.getWritableDatabase().insert(AndroidDatabase.TABLE_PRODUCT, null, values);
    }

    public Product getProductById(int id) {
        List<Product> products = queryProducts("WHERE _id = ?", String.valueOf(id));
        return products.isEmpty() ? null : products.get(0);
    }

    public List<Product> getAllProduct() {
        return queryProducts("");
    }

    /**
     * Products whose description or code holds the text.
     */
    public List<Product> searchProduct(String search) {
        // The text is bound as a parameter, so quotes in it cannot break the SQL, but % and _
        // still act as LIKE wildcards. SQLite's LIKE ignores case for ASCII letters, so "MILK"
        // finds "Whole milk 1 L".
        String like = "%" + search + "%";
        return queryProducts("WHERE descrip LIKE ? OR articulo LIKE ?", like, like);
    }

    /**
     * Adds a stock movement: a positive quantity enters the stock, a negative one leaves it.
     */
    public void addStock(int productId, int quantity) {
        ContentValues values = new ContentValues();
        values.put("product_id", productId);
        values.put("quantity", quantity);
        // Uses the same yyyy-MM-dd HH:mm:ss text that Register writes as a sale's end_time, which
        // endSale uses for its own movements.
        values.put("date_added", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        database.getWritableDatabase().insert(AndroidDatabase.TABLE_STOCK, null, values);
    }

    /**
     * The product's stock: the sum of its movements, 0 when it has none.
     */
    public int getStockSumById(int productId) {
        // TOTAL returns 0.0 when no rows match, where SUM would return NULL, so a product with no
        // movements gives 0. Movements of 50 and -3 give 47. getInt truncates the floating-point
        // total.
        Cursor cursor = database.getReadableDatabase().rawQuery("SELECT TOTAL(quantity) FROM "
                + AndroidDatabase.TABLE_STOCK + " WHERE product_id = ?", new String[]{String.valueOf(productId)});
        try {
            // An aggregate without GROUP BY always yields exactly one row, so moveToFirst finds
            // it.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * where is joined into the SQL text and must be a fixed fragment; user values go only through
     * args. An empty where selects every product.
     */
    private List<Product> queryProducts(String where, String... args) {
        List<Product> products = new ArrayList<>();
        Cursor cursor = database.getReadableDatabase().rawQuery("SELECT " + PRODUCT_COLUMNS + " FROM "
                + AndroidDatabase.TABLE_PRODUCT + " " + where + " ORDER BY descrip", args);
        try {
            while (cursor.moveToNext()) {
                // Indexes follow PRODUCT_COLUMNS, and the flags on Product keep their defaults.
                products.add(new Product(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getDouble(3)));
            }
        } finally {
            cursor.close();
        }
        return products;
    }
}
