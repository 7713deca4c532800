/*
 * An in-memory sale, assembled by SaleDaoAndroid.initiateSale or querySales. Register edits its
 * item list directly through getAllLineItem, and the total is computed from the lines each time
 * rather than stored.
 */
package info.galdavia.myandroidpos.androidposlite.domain.sale;

import info.galdavia.myandroidpos.androidposlite.domain.inventory.LineItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A sale: its lines, its start and end times ("yyyy-MM-dd HH:mm:ss") and the cash received.
 */
public class Sale {

    private final int id;
    private final String startTime;
    private String endTime;
    private double payment;
    private final List<LineItem> items = new ArrayList<>();

    public Sale(int id, String startTime) {
        this.id = id;
        this.startTime = startTime;
    }

    public int getId() {
        return id;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getPayment() {
        return payment;
    }

    public void setPayment(double payment) {
        this.payment = payment;
    }

    public List<LineItem> getAllLineItem() {
        // The live list, not a copy. Callers add and remove lines here and must write each change
        // through the DAO themselves.
        return items;
    }

    public LineItem getLineItemAt(int position) {
        return items.get(position);
    }

    /**
     * The line that holds this product, or null.
     */
    public LineItem getLineItemByProductId(int productId) {
        // A linear search that returns the first match; Register.addItem keeps at most one line
        // per product.
        for (LineItem item : items) {
            if (item.getProduct().getId() == productId) {
                return item;
            }
        }
        return null;
    }

    public double getTotal() {
        // The sum of the line totals, e.g. 2 × 21.00 + 1 × 38.90 = 80.90, and 0 for a sale with no
        // lines. The payment is kept separately and is not compared with it.
        double total = 0;
        for (LineItem item : items) {
            total += item.getTotalPriceAtSale();
        }
        return total;
    }
}
