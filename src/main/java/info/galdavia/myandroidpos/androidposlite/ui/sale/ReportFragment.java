/*
 * Lists ended sales in a plain two-line ListView built in code. Each row shows a sale's id and
 * formatted total above its end time. The sales list is kept in a field, so a row tap can map its
 * position back to that sale and pass the sale's id as an int extra to the detail screen. update
 * re-reads the register and replaces the adapter. Other pages can call update through
 * UpdatableFragment to redraw the list after a sale ends.
 */
package info.galdavia.myandroidpos.androidposlite.ui.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import info.galdavia.myandroidpos.androidposlite.domain.sale.Register;
import info.galdavia.myandroidpos.androidposlite.domain.sale.Sale;
import info.galdavia.myandroidpos.androidposlite.techicalservices.NoDaoSetException;
import info.galdavia.myandroidpos.androidposlite.ui.component.UpdatableFragment;
import info.galdavia.myandroidpos.androidposlite.utils.UtilsMoney;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Report tab: the ended sales (id and total over the end time); a tap opens SaleDetailActivity.
 */
public class ReportFragment extends UpdatableFragment {

    private Register register;
    private ListView saleLedgerListView;
    private List<Sale> sales;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The register is fetched before update runs, because update reads from it.
            register = Register.getInstance();
        } catch (NoDaoSetException e) {
            e.printStackTrace();
        }
        saleLedgerListView = new ListView(getActivity());
        saleLedgerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SaleDetailActivity.class);
                // The position indexes the sales field set by the last update; the rows were built
                // from that same list in the same order, so position and sale match.
                intent.putExtra("id", sales.get(position).getId());
                startActivity(intent);
            }
        });
        update();
        return saleLedgerListView;
    }

    @Override
    public void update() {
        // The field is replaced on every update, so later taps see the same list the rows were
        // built from.
        sales = register.getAllEndedSale();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Sale sale : sales) {
            Map<String, String> row = new HashMap<>();
            // For example, id 7 with total 12.5 shows as "#7  $12.50", with two spaces between.
            row.put("sale", "#" + sale.getId() + "  " + UtilsMoney.getFormatPrice(sale.getTotal()));
            row.put("time", sale.getEndTime());
            rows.add(row);
        }
        // A new adapter is built each time. The keys "sale" and "time" map, in that order, to the
        // built-in layout's two text views.
        saleLedgerListView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"sale", "time"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
