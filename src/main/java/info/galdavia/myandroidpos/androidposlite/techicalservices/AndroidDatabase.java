/*
 * Owns the schema. SQLiteOpenHelper opens the file on the first getReadableDatabase or
 * getWritableDatabase call and runs onCreate once, when the file does not exist yet. The four
 * tables are linked only through their product_id and sale_id columns, with no foreign keys, and
 * money columns are declared DOUBLE.
 */
package info.galdavia.myandroidpos.androidposlite.techicalservices;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: products, their stock movements, sales and sale lines.
 */
public class AndroidDatabase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "android_pos_lite.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs. onUpgrade
     * has no statements, so existing tables stay as they are.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_PRODUCT = "product";
    public static final String TABLE_STOCK = "stock";
    public static final String TABLE_SALE = "sale";
    public static final String TABLE_SALE_LINEITEM = "sale_lineitem";

    public AndroidDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_PRODUCT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " articulo TEXT, descrip TEXT, precio1 DOUBLE)");
        // Stock is a ledger with one row per movement: positive rows for stock added and negative
        // rows for sold lines. The product table therefore has no quantity column.
        db.execSQL("CREATE TABLE " + TABLE_STOCK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " product_id INTEGER, quantity INTEGER, date_added TEXT)");
        // status holds SaleDaoAndroid's ON PROCESS or ENDED, and end_time stays null until the
        // sale ends.
        db.execSQL("CREATE TABLE " + TABLE_SALE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " status TEXT, payment DOUBLE, start_time TEXT, end_time TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SALE_LINEITEM + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " sale_id INTEGER, product_id INTEGER, quantity INTEGER, unit_price DOUBLE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
