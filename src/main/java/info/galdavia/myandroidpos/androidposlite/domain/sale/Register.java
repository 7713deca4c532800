/*
 * Keeps the one open sale in memory and mirrors every change to it through SaleDaoAndroid. Lines
 * are inserted, updated or deleted as the in-memory list changes, and endSale writes the status,
 * payment and stock movements before opening the next sale. The open sale is found lazily: first
 * from an ON PROCESS row left in the database, otherwise by inserting a new one. setSaleDao must
 * have run, through DatabaseManager.init, before getInstance.
 */
package info.galdavia.myandroidpos.androidposlite.domain.sale;

import info.galdavia.myandroidpos.androidposlite.domain.inventory.LineItem;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.Product;
import info.galdavia.myandroidpos.androidposlite.techicalservices.NoDaoSetException;
import info.galdavia.myandroidpos.androidposlite.techicalservices.sale.SaleDaoAndroid;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The cash register: the open sale, its lines, and ending it. DatabaseManager hands it its DAO.
 */
public class Register {

    private static Register instance = null;
    private static SaleDaoAndroid saleDao = null;

    /**
     * The cached open sale. It is null until the first getCurrentSale and is replaced only by
     * endSale.
     */
    private Sale currentSale;

    private Register() {
    }

    public static void setSaleDao(SaleDaoAndroid dao) {
        saleDao = dao;
        // Resetting the instance discards the cached sale, so the next getCurrentSale reloads the
        // open sale through the new DAO.
        instance = null;
    }

    public static Register getInstance() throws NoDaoSetException {
        if (saleDao == null) {
            throw new NoDaoSetException();
        }
        if (instance == null) {
            instance = new Register();
        }
        return instance;
    }

    private static String now() {
        // Matches the text stored in the sale table's start_time and end_time columns. A new
        // formatter is built on each call, in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * The open sale; one is started when none is open.
     */
    public Sale getCurrentSale() {
        if (currentSale == null) {
            // Asking the database first resumes a sale still ON PROCESS, for example after the
            // process was killed mid-sale, together with its stored lines.
            currentSale = saleDao.getOpenSale();
        }
        if (currentSale == null) {
            currentSale = saleDao.initiateSale(now());
        }
        return currentSale;
    }

    /**
     * Adds the quantity of the product to the sale at its price; a product already on the sale
     * raises its line.
     */
    public LineItem addItem(Product product, int quantity) {
        Sale sale = getCurrentSale();
        // Lines are matched by product id, so adding product 7 twice, with quantities 2 and then
        // 3, gives one line of 5. That line keeps the unit price it was first stored with.
        LineItem lineItem = sale.getLineItemByProductId(product.getId());
        if (lineItem != null) {
            lineItem.setQuantity(lineItem.getQuantity() + quantity);
            saleDao.updateLineItem(sale.getId(), lineItem);
        } else {
            // Id 0 is a placeholder until the insert returns the row id. The product's current
            // precio1 is copied now, so later price changes do not reach this line.
            lineItem = new LineItem(0, product, quantity, product.getPrecio1());
            lineItem.setId(saleDao.addLineItem(sale.getId(), lineItem));
            sale.getAllLineItem().add(lineItem);
        }
        return lineItem;
    }

    /**
     * The quantity of the product that the open sale holds.
     */
    public int getQuantityById(int productId) {
        LineItem lineItem = getCurrentSale().getLineItemByProductId(productId);
        return lineItem == null ? 0 : lineItem.getQuantity();
    }

    public void removeItem(LineItem lineItem) {
        // The list removes by equals, which LineItem does not override, so only the exact object
        // held by the sale leaves the list. The row is deleted by id either way.
        getCurrentSale().getAllLineItem().remove(lineItem);
        saleDao.removeLineItem(lineItem.getId());
    }

    public void updateItem(int saleId, LineItem lineItem, int quantity, double price) {
        // The in-memory line changes whatever sale id is given, but the database update only
        // matches if the line belongs to that sale.
        lineItem.setQuantity(quantity);
        lineItem.setUnitPriceAtSale(price);
        saleDao.updateLineItem(saleId, lineItem);
    }

    /**
     * Ends the open sale with the cash received: it is stored as ended, its quantities leave the
     * stock, and a new sale is opened.
     */
    public void endSale(double payment) {
        Sale sale = getCurrentSale();
        // The end time is set before saleDao.endSale, which stores it on the sale row and also
        // uses it as the date of the stock movements.
        sale.setEndTime(now());
        sale.setPayment(payment);
        saleDao.endSale(sale);
        // The ended Sale object is dropped and an empty sale replaces it at once, so
        // getCurrentSale does not return a sale that has ended.
        currentSale = saleDao.initiateSale(now());
    }

    public List<Sale> getAllEndedSale() {
        return saleDao.getAllEndedSale();
    }

    public Sale getSaleById(int id) {
        return saleDao.getSaleById(id);
    }
}
