/*
 * Opens the shared database through DatabaseManager before building its own inventory DAO over it.
 */
package info.galdavia.myandroidpos.androidposlite.database.repo;

import android.content.Context;

import info.galdavia.myandroidpos.androidposlite.database.db.DatabaseManager;
import info.galdavia.myandroidpos.androidposlite.techicalservices.inventory.InventoryDaoAndroid;

/**
 * The product repository over DatabaseManager's database.
 */
public class ProductRepo {

    private final InventoryDaoAndroid inventoryDao;

    public ProductRepo(Context context) {
        // init has to come first, because getDatabase returns null until it has run.
        DatabaseManager.init(context);
        inventoryDao = new InventoryDaoAndroid(DatabaseManager.getDatabase());
    }
}
