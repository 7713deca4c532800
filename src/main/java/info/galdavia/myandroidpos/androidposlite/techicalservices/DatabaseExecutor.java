/*
 * Holds the database that DatabaseManager passes in and runs statements over all of its tables.
 * getInstance does not check that setDatabase has run, so dropAllData depends on
 * DatabaseManager.init having run first.
 */
package info.galdavia.myandroidpos.androidposlite.techicalservices;

import android.database.sqlite.SQLiteDatabase;

/**
 * Runs statements over the whole database, such as the "/cl" command's dropAllData.
 */
public class DatabaseExecutor {

    private static DatabaseExecutor instance = null;
    private static AndroidDatabase database = null;

    private DatabaseExecutor() {
    }

    public static void setDatabase(AndroidDatabase db) {
        database = db;
    }

    public static DatabaseExecutor getInstance() {
        if (instance == null) {
            instance = new DatabaseExecutor();
        }
        return instance;
    }

    /**
     * Empties every table: products, stock, sales and sale lines.
     */
    public void dropAllData() {
        SQLiteDatabase db = database.getWritableDatabase();
        // Deleting rows does not reset the AUTOINCREMENT counters, so products and sales added
        // afterwards get ids that continue after the old ones.
        db.delete(AndroidDatabase.TABLE_PRODUCT, null, null);
        db.delete(AndroidDatabase.TABLE_STOCK, null, null);
        db.delete(AndroidDatabase.TABLE_SALE, null, null);
        db.delete(AndroidDatabase.TABLE_SALE_LINEITEM, null, null);
    }
}
