/*
 * A thin domain wrapper that forwards each call to the DAO that Inventory gave it. It adds only
 * the building of the Product.
 */
package info.galdavia.myandroidpos.androidposlite.domain.inventory;

import info.galdavia.myandroidpos.androidposlite.techicalservices.inventory.InventoryDaoAndroid;

import java.util.List;

/**
 * The catalog of products, kept by the inventory DAO.
 */
public class ProductCatalog {

    private final InventoryDaoAndroid inventoryDao;

    public ProductCatalog(InventoryDaoAndroid inventoryDao) {
        this.inventoryDao = inventoryDao;
    }

    /**
     * Stores a new product and returns its id.
     */
    public int addProduct(String articulo, String descrip, double precio1) {
        // The new Product carries UNDEFINED_ID, so only the returned id identifies the stored row.
        // That id is -1 if the insert fails.
        return inventoryDao.addProduct(new Product(articulo, descrip, precio1));
    }

    public Product getProductById(int id) {
        return inventoryDao.getProductById(id);
    }

    public List<Product> getAllProduct() {
        return inventoryDao.getAllProduct();
    }

    public List<Product> searchProduct(String search) {
        // Matching is done with SQL LIKE in the DAO, so % and _ in the text act as wildcards. An
        // empty search matches every product with a non-null descrip or articulo.
        return inventoryDao.searchProduct(search);
    }
}
