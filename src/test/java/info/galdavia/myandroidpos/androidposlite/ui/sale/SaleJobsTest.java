/*
 * Drives the sale screen of MainActivity through Robolectric. Tapping a product row opens a
 * quantity dialog, and confirming it adds to the Register's current sale. A sale line opens
 * EditFragmentDialog for quantity and price, and the end button takes a payment. tapRow, sell and
 * click chain so that each returns the latest AlertDialog, which lets a test answer the follow-up
 * dialog a sale can raise for short or no stock. The default locale is restored after each test
 * because one test switches it to German.
 */
package info.galdavia.myandroidpos.androidposlite.ui.sale;

import static info.galdavia.myandroidpos.androidposlite.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import info.galdavia.myandroidpos.androidposlite.R;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.LineItem;
import info.galdavia.myandroidpos.androidposlite.domain.sale.Register;
import info.galdavia.myandroidpos.androidposlite.domain.sale.Sale;
import info.galdavia.myandroidpos.androidposlite.ui.MainActivity;
import info.galdavia.myandroidpos.androidposlite.ui.inventory.ProductDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SaleJobsTest {

    /**
     * This is captured per test instance, before the test body runs; Locale.setDefault is
     * JVM-wide, so without the reset a German locale would leak into later tests.
     */
    private final Locale locale = Locale.getDefault();
    private MainActivity main;

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private AlertDialog tapRow(int row) {
        RecyclerView rv = main.findViewById(R.id.recycler_view_products);
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private AlertDialog sell(int row, String qty) {
        AlertDialog d = tapRow(row);
        ((EditText) d.findViewById(R.id.et_quantity)).setText(qty);
        return click(d, DialogInterface.BUTTON_POSITIVE);
    }

    private static AlertDialog click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        settle();
        // The latest dialog is the one the click opened, such as a no-stock or short-stock prompt;
        // if none opened, it is still the dialog just clicked.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static LineItem line(int i) throws Exception {
        return Register.getInstance().getCurrentSale().getLineItemAt(i);
    }

    @Test
    public void job7_sellsFromTheQuantityDialog() throws Exception {
        storeProduct("A1", "Apple", 2, 10);
        main = startMain();
        sell(0, "3");
        // Without multiselection, a sale moves the pager to page 1; the test moves back to page 0
        // to tap the product again.
        assertEquals(1, main.getViewPager().getCurrentItem());
        main.getViewPager().setCurrentItem(0);
        // 7 is the 10 in stock minus the 3 in the open sale, even though that sale has not ended.
        assertEquals("Stock left: 7", ((TextView) tapRow(0).findViewById(R.id.tv_current_stock)).getText().toString());
        // An empty quantity adds one, so the same line goes from 3 to 4.
        sell(0, "");
        assertEquals(4, line(0).getQuantity());
        // A bare minus is rejected with a toast and leaves the single line unchanged.
        sell(0, "-");
        assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast());
        assertEquals(4, line(0).getQuantity());
        assertEquals(1, Register.getInstance().getCurrentSale().getAllLineItem().size());
    }

    @Test
    public void shortStockAsksFirstAndMultiselectionStaysWithAToast() throws Exception {
        storeProduct("A1", "Apple", 2, 2);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_key_pos_multiselection", true).commit();
        main = startMain();
        sell(0, "2");
        assertEquals("Added 2 Apple", ShadowToast.getTextOfLatestToast());
        // Asking for 1 more than the stock of 2 raises a confirmation: declining keeps 2, and
        // accepting puts the line at 3, beyond the stock.
        click(sell(0, "1"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, Register.getInstance().getQuantityById(line(0).getProduct().getId()));
        click(sell(0, "1"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, line(0).getQuantity());
        assertEquals(0, main.getViewPager().getCurrentItem());
    }

    @Test
    public void noStockDialogNamesTheTappedProductAfterASearch() {
        storeProduct("A1", "Apple", 2, 0);
        storeProduct("B1", "Banana", 3, 0);
        main = startMain();
        ((EditText) main.findViewById(R.id.searchBox)).setText("bana");
        settle();
        // After the search Banana is row 0, where Apple was before, so the no-stock dialog must
        // name the filtered row's product.
        AlertDialog d = sell(0, "1");
        assertEquals("Stock | Banana", shadowOf(d).getTitle().toString());
    }

    @Test
    public void job8_addStockFromTheNoStockDialog() throws Exception {
        int id = storeProduct("A1", "Apple", 2, 1);
        main = startMain();
        // 5 exceeds the stock of 1, so a no-stock dialog opens. Its neutral button starts
        // ProductDetailActivity in add mode, with the id as a String extra.
        click(sell(0, "5"), DialogInterface.BUTTON_NEUTRAL);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("add", intent.getStringExtra("flg"));
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        ((EditText) detail.findViewById(R.id.et_quantity)).setText("6");
        detail.findViewById(R.id.confirmButton).performClick();
        assertTrue(detail.isFinishing());
        // The 1 in stock plus the 6 added gives 7. The row shows 7 too, because the refused 5 were
        // never put in the sale.
        assertEquals(7, inventoryDao().getStockSumById(Integer.parseInt(intent.getStringExtra("id"))));
        assertEquals("Stock left: 7", ((TextView) tapRow(0).findViewById(R.id.tv_current_stock)).getText().toString());
    }

    private EditFragmentDialog editLine(int i) {
        ListView list = main.findViewById(R.id.saleListView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        shadowOf(list).performItemClick(i);
        settle();
        // Returns null when the item click opened no EditFragmentDialog.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EditFragmentDialog) return (EditFragmentDialog) f;
        }
        return null;
    }

    private static void edit(EditFragmentDialog e, String qty, String price, int button) {
        ((EditText) e.getView().findViewById(R.id.quantityBox)).setText(qty);
        ((EditText) e.getView().findViewById(R.id.priceBox)).setText(price);
        e.getView().findViewById(button).performClick();
        settle();
    }

    @Test
    public void job9_editsASaleLine() throws Exception {
        storeProduct("A1", "Apple", 2, 10);
        main = startMain();
        sell(0, "1");
        EditFragmentDialog e = editLine(0);
        View minus = e.getView().findViewById(R.id.ib_remove_presentation);
        // Minus starts disabled at quantity 1; two plus clicks and one minus leave 2.
        assertFalse(minus.isEnabled());
        e.getView().findViewById(R.id.ib_add_presentation).performClick();
        e.getView().findViewById(R.id.ib_add_presentation).performClick();
        minus.performClick();
        assertEquals("2", ((EditText) e.getView().findViewById(R.id.quantityBox)).getText().toString());
        edit(e, "2", "2.50", R.id.confirmButton);
        Sale sale = Register.getInstance().getCurrentSale();
        // 5.0 is 2 × 2.50, checked both on the sale fetched by id from the register and on the
        // total label.
        assertEquals(5.0, Register.getInstance().getSaleById(sale.getId()).getTotal(), 0);
        assertEquals("TOTAL $5.00", ((TextView) main.findViewById(R.id.totalBox)).getText().toString());
    }

    @Test
    public void editTakesTheLocaleSeparatorChecksStockAndRemoves() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        storeProduct("A1", "Apple", 2, 3);
        main = startMain();
        sell(0, "1");
        EditFragmentDialog e = editLine(0);
        // Under the German locale the price box shows a comma, and the comma form is parsed back
        // on confirm.
        assertEquals("2,00", ((EditText) e.getView().findViewById(R.id.priceBox)).getText().toString());
        edit(e, "", "2,00", R.id.confirmButton);
        assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast());
        edit(e, "3", "2,5", R.id.confirmButton);
        assertEquals(7.5, Register.getInstance().getCurrentSale().getTotal(), 0);
        e = editLine(0);
        // 12345678901 is beyond int range and is rejected. The same dialog is used again below, so
        // a rejected quantity leaves it open.
        edit(e, "12345678901", "2,5", R.id.confirmButton);
        assertEquals(3, line(0).getQuantity());
        // 4 exceeds the stock of 3, so the quantity stays 3 until the confirmation dialog is
        // accepted.
        edit(e, "4", "2,5", R.id.confirmButton);
        assertEquals(3, line(0).getQuantity());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(4, line(0).getQuantity());
        edit(editLine(0), "1", "2", R.id.removeButton);
        assertEquals(0, ((ListView) main.findViewById(R.id.saleListView)).getAdapter().getCount());
    }

    @Test
    public void job10_endsTheSaleWithItsPayment() throws Exception {
        int id = storeProduct("A1", "Apple", 2, 10);
        main = startMain();
        sell(0, "3");
        main.findViewById(R.id.endButton).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("10");
        click(d, DialogInterface.BUTTON_POSITIVE);
        Sale sale = Register.getInstance().getAllEndedSale().get(0);
        assertEquals(10.0, sale.getPayment(), 0);
        assertTrue(sale.getEndTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(3, sale.getLineItemAt(0).getQuantity());
        // Stock drops from 10 to 7 only once the sale ends. The sale list is then emptied, and the
        // register opens a new current sale.
        assertEquals(7, inventoryDao().getStockSumById(id));
        assertEquals(0, ((ListView) main.findViewById(R.id.saleListView)).getAdapter().getCount());
        assertNotEquals(sale.getId(), Register.getInstance().getCurrentSale().getId());
    }
}
