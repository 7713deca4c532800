/*
 * Takes an ended sale from the sales report into SaleDetailActivity and its Ticket menu action,
 * then reads back the PDF and the posted notification. openEndedSaleFromReport sells 2 Coffee at
 * 4.10 and 1 Bread at 4.09, paid with 20. It checks the first report row and opens the detail
 * screen from the intent that the row tap starts; ticket() then mounts storage and selects Ticket.
 * saleId is set there and read afterwards, because the register's current sale moves on once a
 * sale ends. SimpleTicket is also run directly on a hand-built Sale, without any screens.
 */
package info.galdavia.myandroidpos.androidposlite.ui.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import info.galdavia.myandroidpos.androidposlite.AppTestSupport;
import info.galdavia.myandroidpos.androidposlite.R;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.Inventory;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.LineItem;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.Product;
import info.galdavia.myandroidpos.androidposlite.domain.sale.Register;
import info.galdavia.myandroidpos.androidposlite.domain.sale.Sale;
import info.galdavia.myandroidpos.androidposlite.ui.MainActivity;
import info.galdavia.myandroidpos.androidposlite.ui.broadcast.HandleBroadcastReceiver;
import info.galdavia.myandroidpos.androidposlite.ui.broadcast.HandleShareBroadcastReceiver;
import info.galdavia.myandroidpos.androidposlite.ui.sale.output.SimpleTicket;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportAndTicketTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private int saleId;

    private SaleDetailActivity openEndedSaleFromReport() throws Exception {
        int coffee = AppTestSupport.storeProduct("C1", "Coffee", 4.10, 5);
        int bread = AppTestSupport.storeProduct("B1", "Bread", 4.09, 5);
        MainActivity main = AppTestSupport.startMain();
        Register register = Register.getInstance();
        register.addItem(Inventory.getInstance().getProductCatalog().getProductById(coffee), 2);
        register.addItem(Inventory.getInstance().getProductCatalog().getProductById(bread), 1);
        saleId = register.getCurrentSale().getId();
        main.findViewById(R.id.endButton).performClick();
        AlertDialog cash = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(cash).getView()).setText("20");
        cash.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        // The report is the third fragment of MainActivity, so this index depends on their order
        // there.
        ListView report = (ListView) main.getSupportFragmentManager().getFragments().get(2).getView();
        Map<?, ?> row = (Map<?, ?>) report.getAdapter().getItem(0);
        // 12.29 is 2 × 4.10 + 4.09.
        assertEquals("#" + saleId + "  $12.29", row.get("sale"));
        assertEquals(register.getSaleById(saleId).getEndTime(), row.get("time"));
        shadowOf(report).performItemClick(0);
        // The row tap only records the intent; building the activity from it checks that its
        // extras alone lead back to the same sale.
        Intent open = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SaleDetailActivity.class, open).setup().get();
    }

    @Test
    public void reportListsTheEndedSaleAndATapOpensItsLinesAndTotal() throws Exception {
        SaleDetailActivity detail = openEndedSaleFromReport();
        ListView lines = detail.findViewById(R.id.saleListView);
        assertEquals(2, lines.getAdapter().getCount());
        // The first line is the first product added, Coffee: 2 × 4.10 = 8.20.
        assertEquals("2 x $4.10 = $8.20", ((Map<?, ?>) lines.getAdapter().getItem(0)).get("detail"));
        assertEquals("Bread", ((Map<?, ?>) lines.getAdapter().getItem(1)).get("name"));
        assertEquals("TOTAL $12.29", ((TextView) detail.findViewById(R.id.totalBox)).getText().toString());
    }

    /**
     * Builds the path SimpleTicket writes to under Documents. The folder is named by the first 10
     * characters of the end time (the date), and the file by the whole end time with colons turned
     * into dots, so yyyy-MM-dd HH:mm:ss gives yyyy-MM-dd/yyyy-MM-dd HH.mm.ss.pdf. Runs of spaces
     * are collapsed because ticket columns are padded, which lets the expected fragments use
     * single spaces.
     */
    private static String pdfText(String endTime) throws Exception {
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "Android POS Pro/Tickets/" + endTime.substring(0, 10) + "/" + endTime.replace(':', '.') + ".pdf");
        return PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1).replaceAll(" +", " ");
    }

    private Notification ticket() throws Exception {
        SaleDetailActivity detail = openEndedSaleFromReport();
        // Storage must read as mounted, or no ticket is written, as the test without storage
        // shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as on a device, Documents lies inside the external storage that the FileProvider shares
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS).getParentFile().toPath());
        Menu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        assertEquals("Ticket", menu.findItem(R.id.action_ticket).getTitle());
        detail.onOptionsItemSelected(menu.findItem(R.id.action_ticket));
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
    }

    @Test
    public void ticketActionWritesThePdfAndPostsTheNotification() throws Exception {
        Notification notification = ticket();
        String text = pdfText(Register.getInstance().getSaleById(saleId).getEndTime());
        // 3.00 is the total quantity (2 + 1) printed beside the total, and change 7.71 is 20 −
        // 12.29. The amount in words must begin its own line.
        for (String part : new String[]{"2.00 Coffee 4.10 8.20", "3.00 -----TOTAL----- $12.29", "Cash payment: $20.00",
                "Change: $7.71", "\nTWELVE DOLLARS 29/100", "Thanks for your purchase"}) {
            assertTrue(part, text.contains(part));
        }
        assertEquals("Ticket of sale " + saleId, notification.extras.getString(Notification.EXTRA_TITLE));
        // Actions are read by index, so Share must stay first and Open second.
        assertEquals("Share", notification.actions[0].title);
        assertEquals("Open", notification.actions[1].title);
    }

    @Test
    public void notificationActionsShareOpenAndDismissTheTicket() throws Exception {
        Notification notification = ticket();
        // Dismissing first also shows that the action intents still work after the notification is
        // gone.
        notification.deleteIntent.send();
        AppTestSupport.settle();
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        notification.actions[0].actionIntent.send();
        AppTestSupport.settle();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the first four bytes through the content resolver shows that the shared URI
        // resolves to the written PDF, whose header starts with %PDF.
        assertEquals("%PDF", new String(app.getContentResolver().openInputStream(uri).readNBytes(4)));
        notification.actions[1].actionIntent.send();
        AppTestSupport.settle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void ticketWithoutStorageWritesNothingAndPostsNoNotification() throws Exception {
        SaleDetailActivity detail = openEndedSaleFromReport();
        // The item is added by hand, without onCreateOptionsMenu, and storage is left unmounted,
        // so no PDF and no notification follow.
        detail.onOptionsItemSelected(new RoboMenu(detail).add(0, R.id.action_ticket, 0, "Ticket"));
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void receiversWithoutAFilePathOnlyToast() {
        // The intent carries only a company extra and no file path, so both receivers must stop at
        // a toast without starting an activity.
        Intent noPath = new Intent().putExtra("company", "x");
        new HandleShareBroadcastReceiver().onReceive(app, noPath);
        assertEquals(app.getString(R.string.isnt_share_file), ShadowToast.getTextOfLatestToast());
        new HandleBroadcastReceiver().onReceive(app, noPath);
        assertEquals(app.getString(R.string.isnt_open_file), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void totalInWordsFollowsThePrintedTotalAndNoPaymentPrintsNoChange() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Sale sale = new Sale(7, "2024-05-01 10:00:00");
        sale.setEndTime("2024-05-01 10:20:30");
        // 3 × 2.30 in double is 6.8999999999999995, so a sum of these lines can fall just short of
        // 7; the words must still read SEVEN DOLLARS 00/100 to match the printed $7.00. No payment
        // is set, so no cash or change lines may appear.
        sale.getAllLineItem().add(new LineItem(1, new Product("S", "Soda", 2.30), 3, 2.30));
        sale.getAllLineItem().add(new LineItem(2, new Product("G", "Gum", 0.10), 1, 0.10));
        new SimpleTicket(sale, app).createPDF(sale.getEndTime());
        String text = pdfText(sale.getEndTime());
        assertTrue(text, text.contains("$7.00\n") && text.contains("\nSEVEN DOLLARS 00/100"));
        assertFalse(text.contains("Cash payment"));
    }
}
