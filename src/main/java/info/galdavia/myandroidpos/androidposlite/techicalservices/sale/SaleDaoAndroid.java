/*
 * Stores sales and their lines in the sale and sale_lineitem tables and rebuilds them as Sale
 * objects. Every read goes through querySales, which loads the matching sale rows, closes that
 * cursor, and then runs one join per sale to attach its lines, each with a new Product built from
 * the product table. Register drives the order of calls: initiateSale opens a row as ON PROCESS,
 * the line methods write each change as it happens, and endSale switches the status and records
 * the stock movements in one transaction.
 */
package info.galdavia.myandroidpos.androidposlite.techicalservices.sale;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.galdavia.myandroidpos.androidposlite.domain.inventory.LineItem;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.Product;
import info.galdavia.myandroidpos.androidposlite.domain.sale.Sale;
import info.galdavia.myandroidpos.androidposlite.techicalservices.AndroidDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Sales and their lines in the app's database. A sale is "ON PROCESS" while open and "ENDED" after.
 */
public class SaleDaoAndroid {

    /**
     * These strings are what is stored in the status column, and queries match them exactly.
     */
    public static final String ON_PROCESS = "ON PROCESS";
    public static final String ENDED = "ENDED";

    private final AndroidDatabase database;

    public SaleDaoAndroid(AndroidDatabase database) {
        this.database = database;
    }

    public Sale initiateSale(String startTime) {
        ContentValues values = new ContentValues();
        values.put("status", ON_PROCESS);
        // Payment starts at 0, and end_time is left null until endSale.
        values.put("payment", 0);
        values.put("start_time", startTime);
        // insert returns the new row id, or -1 on failure, and that value becomes the Sale's id.
        int id = (int) database.getWritableDatabase().insert(AndroidDatabase.TABLE_SALE, null, values);
        return new Sale(id, startTime);
    }

    /**
     * The sale left open, or null when there is none.
     */
    public Sale getOpenSale() {
        // ORDER BY _id in querySales makes the oldest row win if more than one sale is ON PROCESS.
        List<Sale> sales = querySales("WHERE status = ?", ON_PROCESS);
        return sales.isEmpty() ? null : sales.get(0);
    }

    public List<Sale> getAllEndedSale() {
        // Each ended sale comes back with its lines loaded, at the cost of one extra query per
        // sale.
        return querySales("WHERE status = ?", ENDED);
    }

    public Sale getSaleById(int id) {
        List<Sale> sales = querySales("WHERE _id = ?", String.valueOf(id));
        return sales.isEmpty() ? null : sales.get(0);
    }

    public int addLineItem(int saleId, LineItem lineItem) {
        // quantity and unit_price come from lineValues. The sale and product keys are added only
        // on insert, because an update never changes them.
        ContentValues values = lineValues(lineItem);
        values.put("sale_id", saleId);
        values.put("product_id", lineItem.getProduct().getId());
        // Returns the new row id, which Register stores on the LineItem so that later updates and
        // deletes can find the row.
        return (int) database.getWritableDatabase().insert(AndroidDatabase.TABLE_SALE_LINEITEM, null, values);
    }

    public void updateLineItem(int saleId, LineItem lineItem) {
        // Matches on both the line id and the sale id, so a line whose id belongs to another sale
        // is left unchanged.
        database.getWritableDatabase().update(AndroidDatabase.TABLE_SALE_LINEITEM, lineValues(lineItem),
                "_id = ? AND sale_id = ?", new String[]{String.valueOf(lineItem.getId()), String.valueOf(saleId)});
    }

    public void removeLineItem(int id) {
        // Deletes by line id alone, whatever sale the line is on.
        database.getWritableDatabase().delete(AndroidDatabase.TABLE_SALE_LINEITEM, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Stores the sale as ended with its end time and payment, and takes its quantities off the stock.
     */
    public void endSale(Sale sale) {
        SQLiteDatabase db = database.getWritableDatabase();
        // The status update and all the stock rows commit together. If any statement throws,
        // endTransaction runs without setTransactionSuccessful and rolls everything back, so a
        // sale is not left ENDED without its stock movements.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("status", ENDED);
            values.put("payment", sale.getPayment());
            values.put("end_time", sale.getEndTime());
            db.update(AndroidDatabase.TABLE_SALE, values, "_id = ?", new String[]{String.valueOf(sale.getId())});
            for (LineItem lineItem : sale.getAllLineItem()) {
                ContentValues stock = new ContentValues();
                stock.put("product_id", lineItem.getProduct().getId());
                // The quantity is negated, e.g. a line of 3 adds a -3 movement, which
                // getStockSumById then subtracts from that product's stock.
                stock.put("quantity", -lineItem.getQuantity());
                // Movements are dated with the sale's end time, so Register must set it before
                // calling.
                stock.put("date_added", sale.getEndTime());
                db.insert(AndroidDatabase.TABLE_STOCK, null, stock);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Shared by insert and update, so both write the same two columns.
     */
    private ContentValues lineValues(LineItem lineItem) {
        ContentValues values = new ContentValues();
        values.put("quantity", lineItem.getQuantity());
        values.put("unit_price", lineItem.getUnitPriceAtSale());
        return values;
    }

    private List<Sale> querySales(String where, String... args) {
        List<Sale> sales = new ArrayList<>();
        // The sale rows are read and their cursor closed before the line queries run, so only one
        // cursor is open at a time.
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id, start_time, end_time, payment FROM " + AndroidDatabase.TABLE_SALE
                + " " + where + " ORDER BY _id", args);
        try {
            while (cursor.moveToNext()) {
                // end_time is null for an open sale, and getString returns null for it.
                Sale sale = new Sale(cursor.getInt(0), cursor.getString(1));
                sale.setEndTime(cursor.getString(2));
                sale.setPayment(cursor.getDouble(3));
                sales.add(sale);
            }
        } finally {
            cursor.close();
        }
        for (Sale sale : sales) {
            // This is an inner join, so a line whose product row no longer exists is left out of
            // the sale.
            Cursor lines = db.rawQuery("SELECT l._id, l.quantity, l.unit_price, p._id, p.articulo, p.descrip, p.precio1"
                    + " FROM " + AndroidDatabase.TABLE_SALE_LINEITEM + " l JOIN " + AndroidDatabase.TABLE_PRODUCT
                    + " p ON p._id = l.product_id WHERE l.sale_id = ? ORDER BY l._id", new String[]{String.valueOf(sale.getId())});
            try {
                while (lines.moveToNext()) {
                    // The Product is built from the current product row, so its description and
                    // precio1 are today's values, while the line keeps the unit_price stored at
                    // sale time.
                    Product product = new Product(lines.getInt(3), lines.getString(4), lines.getString(5), lines.getDouble(6));
                    sale.getAllLineItem().add(new LineItem(lines.getInt(0), product, lines.getInt(1), lines.getDouble(2)));
                }
            } finally {
                lines.close();
            }
        }
        return sales;
    }
}
