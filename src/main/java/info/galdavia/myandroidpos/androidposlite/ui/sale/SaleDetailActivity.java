/*
 * Reuses the sale layout to show one finished sale read-only. The end button is hidden, the sale
 * is loaded by the int id extra, and its lines and total are drawn by SaleFragment.showLines. The
 * title shows the sale's id and end time. The menu's ticket action writes a PDF for the same sale,
 * passing its end time.
 */
package info.galdavia.myandroidpos.androidposlite.ui.sale;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import info.galdavia.myandroidpos.androidposlite.R;
import info.galdavia.myandroidpos.androidposlite.database.db.DatabaseManager;
import info.galdavia.myandroidpos.androidposlite.domain.sale.Register;
import info.galdavia.myandroidpos.androidposlite.domain.sale.Sale;
import info.galdavia.myandroidpos.androidposlite.techicalservices.NoDaoSetException;
import info.galdavia.myandroidpos.androidposlite.ui.sale.output.SimpleTicket;

import java.io.IOException;

/**
 * One ended sale (extra "id"): its lines and total, and its Ticket action.
 */
public class SaleDetailActivity extends AppCompatActivity {

    private Sale sale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sale);
        // The end button belongs to the shared layout; hiding it leaves this screen view-only.
        findViewById(R.id.endButton).setVisibility(View.GONE);
        // Runs before the register is asked for the sale below.
        DatabaseManager.init(this);
        try {
            // A missing extra gives id 0.
            sale = Register.getInstance().getSaleById(getIntent().getIntExtra("id", 0));
        } catch (NoDaoSetException e) {
            e.printStackTrace();
        }
        setTitle("#" + sale.getId() + "  " + sale.getEndTime());
        SaleFragment.showLines(this, findViewById(R.id.saleListView), findViewById(R.id.totalBox), sale);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sale_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ticket) {
            try {
                // createPDF receives the end time. An IOException is only printed, and the item
                // still counts as handled.
                new SimpleTicket(sale, this).createPDF(sale.getEndTime());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
