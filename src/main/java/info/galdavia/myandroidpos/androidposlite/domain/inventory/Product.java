/*
 * Value object for a catalog row. InventoryDaoAndroid builds it from the product table and stores
 * articulo, descrip and precio1 back, while the id comes from the table's autoincrement key. toMap
 * turns the stored fields into string pairs keyed by column name.
 */
package info.galdavia.myandroidpos.androidposlite.domain.inventory;

import java.util.HashMap;
import java.util.Map;

/**
 * A product of the catalog: its code (articulo), description and price. The presentation,
 * autoselect and list-visibility flags are only held on the object for the inventory list.
 */
public class Product {

    /**
     * Marks a product not yet stored. Ids read back from the table come from the autoincrement
     * key, which SQLite starts at 1.
     */
    public static final int UNDEFINED_ID = -1;

    private int id;
    private String articulo;
    private String descrip;
    private double precio1;
    private boolean presentation;
    private boolean hasPresentation;
    private boolean autoselect;
    /**
     * Rows start visible in the list; the other flags start false.
     */
    private boolean listVisibility = true;

    public Product(int id, String articulo, String descrip, double precio1) {
        this.id = id;
        this.articulo = articulo;
        this.descrip = descrip;
        this.precio1 = precio1;
    }

    /**
     * For a product about to be inserted. Its id stays UNDEFINED_ID on this object even after it
     * is stored, because addProduct only returns the new id.
     */
    public Product(String articulo, String descrip, double precio1) {
        this(UNDEFINED_ID, articulo, descrip, precio1);
    }

    public int getId() {
        return id;
    }

    public String getArticulo() {
        return articulo;
    }

    public String getDescrip() {
        return descrip;
    }

    /**
     * The product's name is its description.
     */
    public String getName() {
        return descrip;
    }

    public double getPrecio1() {
        return precio1;
    }

    public boolean isPresentation() {
        return presentation;
    }

    public void setPresentation(boolean presentation) {
        this.presentation = presentation;
    }

    public void setHasPresentation(boolean hasPresentation) {
        this.hasPresentation = hasPresentation;
    }

    public boolean isAutoselect() {
        return autoselect;
    }

    public void setAutoselect(boolean autoselect) {
        this.autoselect = autoselect;
    }

    public void setListVisibility(boolean listVisibility) {
        this.listVisibility = listVisibility;
    }

    public Map<String, String> toMap() {
        // Every value becomes a string: an unsaved product gives id "-1", and a price of 45.50
        // gives "45.5". The flags are left out. A null articulo or descrip is stored as a null
        // value, which HashMap accepts.
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("articulo", articulo);
        map.put("descrip", descrip);
        map.put("precio1", String.valueOf(precio1));
        return map;
    }
}
