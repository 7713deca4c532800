/*
 * Exercises the inventory page under Robolectric. It covers listing stored products, search
 * filtering, the /demo and /cl commands typed into search, adding a product, scanning with
 * autoselection, and summing stock movements. rows forces a layout so the RecyclerView creates its
 * row views, then reads each row as "name|code - price". type sets the search text and settles the
 * looper so the filtered rows appear. Products are seeded through AppTestSupport before startMain,
 * so the first load sees them.
 */
package info.galdavia.myandroidpos.androidposlite.ui.inventory;

import static info.galdavia.myandroidpos.androidposlite.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;

import info.galdavia.myandroidpos.androidposlite.R;
import info.galdavia.myandroidpos.androidposlite.domain.sale.Register;
import info.galdavia.myandroidpos.androidposlite.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InventoryJobsTest {

    private static List<String> rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recycler_view_products);
        // A 480 x 4000 px layout gives the list room for every test row; without it there are no
        // child views to read.
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText() + "|"
                    + ((TextView) list.getChildAt(i).findViewById(R.id.tv_comodin)).getText());
        }
        return rows;
    }

    private static void type(MainActivity main, String text) {
        ((EditText) main.findViewById(R.id.searchBox)).setText(text);
        settle();
    }

    @Test
    public void listShowsStoredProducts() {
        storeProduct("111", "Bread", 2.5, 3);
        storeProduct("222", "Apple", 1234.5, 0);
        MainActivity main = startMain();
        // Apple is listed before Bread although it was stored second, and 1234.5 shows as
        // $1,234.50.
        assertEquals(List.of("Apple|222 - $1,234.50", "Bread|111 - $2.50"), rows(main));
    }

    @Test
    public void searchFiltersRowsAndClearingShowsAll() {
        storeProduct("9001", "Whole milk", 1, 1);
        storeProduct("9002", "Milk chocolate bar", 2, 1);
        storeProduct("7700", "Rice", 3, 1);
        MainActivity main = startMain();
        // Matching ignores case: "BAR milk" keeps only the product holding both words, not Whole
        // milk.
        type(main, "BAR milk");
        assertEquals(List.of("Milk chocolate bar|9002 - $2.00"), rows(main));
        // "00" matches no description but appears in all three codes (9001, 9002, 7700), so every
        // row shows.
        type(main, "00");
        assertEquals(List.of("Milk chocolate bar|9002 - $2.00", "Rice|7700 - $3.00", "Whole milk|9001 - $1.00"), rows(main));
        type(main, "");
        assertEquals(3, rows(main).size());
    }

    @Test
    public void demoAddsProductsAndClEmptiesAll() throws Exception {
        storeProduct("1", "Own", 1, 1);
        MainActivity main = startMain();
        // Typing /demo shows a toast and grows the list to 6 rows, with the own product included.
        // The first product getAllProduct returns then sums to a stock of 50.
        type(main, "/demo");
        assertEquals("Demo products added", ShadowToast.getTextOfLatestToast());
        assertEquals(6, rows(main).size());
        assertEquals(50, inventoryDao().getStockSumById(inventoryDao().getAllProduct().get(0).getId()));
        // An ended sale for product 1 is recorded so the test can show that /cl clears sales too.
        Register.getInstance().addItem(inventoryDao().getProductById(1), 1);
        Register.getInstance().endSale(0);
        // /cl leaves no rows, no products, no stock for id 1 and no ended sales.
        type(main, "/cl");
        assertEquals(0, rows(main).size());
        assertEquals(0, inventoryDao().getAllProduct().size());
        assertEquals(0, inventoryDao().getStockSumById(1));
        assertTrue(Register.getInstance().getAllEndedSale().isEmpty());
    }

    @Test
    public void addProductStoresItShowsItAndOpensItsStockEntry() {
        MainActivity main = startMain();
        main.findViewById(R.id.addProductButton).performClick();
        settle();
        // The dialog was shown with an empty tag, so findFragmentByTag("") finds it.
        Dialog dialog = ((AddProductDialogFragment) main.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        ((EditText) dialog.findViewById(R.id.barcodeBox)).setText("555");
        dialog.findViewById(R.id.confirmButton).performClick();
        // With only the code filled in, confirm shows the fill-in toast and stores nothing.
        assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast());
        assertTrue(inventoryDao().getAllProduct().isEmpty());
        ((EditText) dialog.findViewById(R.id.descripBox)).setText("Tea");
        ((EditText) dialog.findViewById(R.id.priceBox)).setText("4");
        dialog.findViewById(R.id.confirmButton).performClick();
        settle();
        // Price "4" shows as $4.00 in the refreshed list.
        assertEquals(List.of("Tea|555 - $4.00"), rows(main));
        // Stock entry then opens for the new product's id, passed as a string, with flg "add".
        Intent stock = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), stock.getComponent().getClassName());
        assertEquals(String.valueOf(inventoryDao().getAllProduct().get(0).getId()), stock.getStringExtra("id"));
        assertEquals("add", stock.getStringExtra("flg"));
    }

    @Test
    public void scanFillsSearchBoxAndLongPressAutoselects() {
        storeProduct("4711", "Soap", 1, 5);
        storeProduct("4712", "Sponge", 1, 5);
        MainActivity main = startMain();
        EditText box = main.findViewById(R.id.searchBox);
        main.findViewById(R.id.scanButton).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intents.Scan.ACTION, scan.getAction());
        // -1 is RESULT_OK. The scanned code fills the search box and filters the list down to that
        // product.
        shadowOf(main).receiveResult(scan, -1, new Intent().putExtra(Intents.Scan.RESULT, "4712"));
        settle();
        assertEquals("4712", box.getText().toString());
        assertEquals(List.of("Sponge|4712 - $1.00"), rows(main));
        main.findViewById(R.id.scanButton).performClick();
        // A cancelled scan, with result 0 and no data, clears the search box.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 0, null);
        assertEquals("", box.getText().toString());
        // A long press turns autoselection on. With it on, typing a code that matches one product
        // opens that product's quantity dialog; a second long press turns it off.
        main.findViewById(R.id.scanButton).performLongClick();
        assertEquals("Autoselection enabled", ShadowToast.getTextOfLatestToast());
        type(main, "4711");
        AlertDialog quantity = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quantity | Soap", shadowOf(quantity).getTitle().toString());
        main.findViewById(R.id.scanButton).performLongClick();
        assertEquals("Autoselection disabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stockSumAddsEveryMovementOfThatProductOnly() {
        int id = storeProduct("1", "A", 1, 5);
        inventoryDao().addStock(id, -2);
        inventoryDao().addStock(id, 10);
        int other = storeProduct("2", "B", 1, -7);
        // The sum adds every movement of a product: 5 - 2 + 10 = 13. The other product's negative
        // start stays at -7, and an id with no movements sums to 0.
        assertEquals(13, inventoryDao().getStockSumById(id));
        assertEquals(-7, inventoryDao().getStockSumById(other));
        assertEquals(0, inventoryDao().getStockSumById(other + 1));
    }
}
