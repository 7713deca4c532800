/*
 * Runs ProductAdapter's filter over three fixed products and checks the ids left in its
 * productList. Without the autoselection preference, every query word must occur in the
 * description or inside the code, ignoring accents, ñ and case. With autoselection on, only an
 * exact code match survives and that product gets flagged. Each query builds a fresh adapter over
 * the same Product objects, so results never stack but flags persist.
 */
package info.galdavia.myandroidpos.androidposlite.ui.inventory.filter;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import info.galdavia.myandroidpos.androidposlite.AppTestSupport;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.Product;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomProductFilterTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final ArrayList<Product> products = new ArrayList<>(List.of(new Product(1, "A1", "Café con leche", 1),
            new Product(2, "ñu-7", "Tea", 1), new Product(3, "b2", "Leche entera", 1)));

    private List<Integer> find(String query) {
        ProductAdapter adapter = new ProductAdapter(app, products, null, null, prefs);
        adapter.getFilter().filter(query);
        // Filter.filter publishes its results after it returns, so productList is read only after
        // settle.
        AppTestSupport.settle();
        List<Integer> ids = new ArrayList<>();
        for (Product p : adapter.productList) {
            ids.add(p.getId());
        }
        return ids;
    }

    @Test
    public void everyWordInDescriptionOrTextInCodeIgnoringAccentsAndCase() {
        assertEquals(List.of(1), find("cafe"));
        assertEquals(List.of(1), find("CAFÉ"));
        assertEquals(List.of(1), find("LECHE con"));
        assertEquals(List.of(1, 3), find("leché"));
        assertEquals(List.of(), find("leche tea"));
        // NU matches the code ñu-7: ñ folds to n, and a part of the code is enough.
        assertEquals(List.of(2), find("NU"));
        assertEquals(List.of(3), find("B2"));
        assertEquals(List.of(1, 2, 3), find(""));
        assertEquals(List.of(), find("leche ("));
    }

    @Test
    public void autoselectionKeepsOnlyTheExactCodeAndFlagsIt() {
        prefs.edit().putBoolean("pref_key_pos_autoselection", true).commit();
        // With autoselection on, neither a code prefix (A) nor a description word (Tea) is enough
        // any more.
        assertEquals(List.of(), find("A"));
        assertEquals(List.of(), find("Tea"));
        assertFalse(products.get(0).isAutoselect());
        assertEquals(List.of(1), find("a1"));
        assertTrue(products.get(0).isAutoselect());
    }
}
