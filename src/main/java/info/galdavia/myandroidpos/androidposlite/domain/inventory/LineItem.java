/*
 * Holds one sale line in memory. Register and SaleDaoAndroid change its quantity, price and id and
 * write the same values back to the sale_lineitem table.
 */
package info.galdavia.myandroidpos.androidposlite.domain.inventory;

/**
 * One line of a sale: a product, its quantity and the unit price it is sold at.
 */
public class LineItem {

    private int id;
    private final Product product;
    private int quantity;
    private double unitPriceAtSale;

    /**
     * id is 0 for a line not yet stored; Register.addItem replaces it with the row id the insert
     * returns.
     */
    public LineItem(int id, Product product, int quantity, double unitPriceAtSale) {
        this.id = id;
        this.product = product;
        this.quantity = quantity;
        this.unitPriceAtSale = unitPriceAtSale;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Product getProduct() {
        return product;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getUnitPriceAtSale() {
        return unitPriceAtSale;
    }

    public void setUnitPriceAtSale(double unitPriceAtSale) {
        this.unitPriceAtSale = unitPriceAtSale;
    }

    /**
     * A boxed copy of the unit price, not the line total.
     */
    public Double getPriceAtSale() {
        return unitPriceAtSale;
    }

    public double getTotalPriceAtSale() {
        // Unit price times quantity, e.g. 45.50 × 3 = 136.5. This is double arithmetic, so cents
        // may carry rounding error.
        return unitPriceAtSale * quantity;
    }
}
