/*
 * Builds one AndroidDatabase per application context and hands it to the domain singletons, so
 * every later Inventory, Register or DatabaseExecutor call reaches the same helper. init must run
 * before Inventory.getInstance or Register.getInstance, which otherwise throw NoDaoSetException.
 * getDatabase returns null until init has run.
 */
package info.galdavia.myandroidpos.androidposlite.database.db;

import android.content.Context;

import info.galdavia.myandroidpos.androidposlite.domain.inventory.Inventory;
import info.galdavia.myandroidpos.androidposlite.domain.sale.Register;
import info.galdavia.myandroidpos.androidposlite.techicalservices.AndroidDatabase;
import info.galdavia.myandroidpos.androidposlite.techicalservices.DatabaseExecutor;
import info.galdavia.myandroidpos.androidposlite.techicalservices.inventory.InventoryDaoAndroid;
import info.galdavia.myandroidpos.androidposlite.techicalservices.sale.SaleDaoAndroid;

/**
 * Sets the app's database up once for its application and hands it to Inventory, Register and
 * DatabaseExecutor. Later calls for the same application change nothing.
 */
public class DatabaseManager {

    /**
     * The application context of the last init; comparing against it is what makes a repeated call
     * a no-op.
     */
    private static Context applicationContext = null;
    private static AndroidDatabase database = null;

    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        // An identity check: every activity of one application returns the same application
        // context, so a second activity's init returns here and the singletons keep their DAOs.
        if (application == applicationContext) {
            return;
        }
        applicationContext = application;
        database = new AndroidDatabase(application);
        Inventory.setInventoryDao(new InventoryDaoAndroid(database));
        Register.setSaleDao(new SaleDaoAndroid(database));
        DatabaseExecutor.setDatabase(database);
    }

    public static AndroidDatabase getDatabase() {
        return database;
    }
}
