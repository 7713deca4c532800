/*
 * Lazily builds the single Inventory around the DAO that DatabaseManager set. The ProductCatalog
 * it holds captures that DAO when the Inventory is constructed.
 */
package info.galdavia.myandroidpos.androidposlite.domain.inventory;

import info.galdavia.myandroidpos.androidposlite.techicalservices.NoDaoSetException;
import info.galdavia.myandroidpos.androidposlite.techicalservices.inventory.InventoryDaoAndroid;

/**
 * The inventory: its product catalog. DatabaseManager hands it its DAO.
 */
public class Inventory {

    private static Inventory instance = null;
    private static InventoryDaoAndroid inventoryDao = null;

    private final ProductCatalog productCatalog;

    private Inventory() {
        productCatalog = new ProductCatalog(inventoryDao);
    }

    public static void setInventoryDao(InventoryDaoAndroid dao) {
        inventoryDao = dao;
        // Dropping the instance makes the next getInstance build a new catalog over the new DAO. A
        // caller still holding the old Inventory keeps the old DAO.
        instance = null;
    }

    public static Inventory getInstance() throws NoDaoSetException {
        // Throws until setInventoryDao has been called with a non-null DAO.
        if (inventoryDao == null) {
            throw new NoDaoSetException();
        }
        if (instance == null) {
            instance = new Inventory();
        }
        return instance;
    }

    public ProductCatalog getProductCatalog() {
        return productCatalog;
    }
}
