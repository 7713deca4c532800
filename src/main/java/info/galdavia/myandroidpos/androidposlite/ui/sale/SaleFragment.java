/*
 * Runs the sale page. It draws the register's current sale with the shared showLines routine,
 * opens an edit dialog for a tapped line, and ends the sale with an optional cash amount. The
 * register is fetched once in onCreateView and held; settings come from the default shared
 * preferences. After a sale ends, this page redraws whatever the register now holds as current,
 * then redraws the report page passed to the constructor, so both match the register. showLines is
 * static so the read-only detail screen can draw any sale the same way.
 */
package info.galdavia.myandroidpos.androidposlite.ui.sale;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import info.galdavia.myandroidpos.androidposlite.R;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.LineItem;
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
 * Sale tab: the current sale's lines and total. A tap on a line opens EditFragmentDialog; End sale
 * asks for the cash received when cash collections are on, then ends the sale.
 */
public class SaleFragment extends UpdatableFragment {

    /**
     * Held so that ending a sale can redraw the report too; it is also handed on to the edit
     * dialog.
     */
    private final UpdatableFragment reportFragment;
    private Register register;
    private SharedPreferences settingsPreferences;
    private ListView saleListView;
    private TextView totalBox;

    public SaleFragment(UpdatableFragment reportFragment) {
        this.reportFragment = reportFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_sale, container, false);
        settingsPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        try {
            register = Register.getInstance();
        } catch (NoDaoSetException e) {
            e.printStackTrace();
        }
        saleListView = view.findViewById(R.id.saleListView);
        totalBox = view.findViewById(R.id.totalBox);
        saleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showEditDialog(position);
            }
        });
        view.findViewById(R.id.endButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endSale();
            }
        });
        // The first draw happens here; later redraws come from update calls.
        update();
        return view;
    }

    /**
     * Shows the sale's lines (description over "quantity x price = total") and its total.
     */
    public static void showLines(Context context, ListView listView, TextView totalBox, Sale sale) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (LineItem lineItem : sale.getAllLineItem()) {
            Map<String, String> row = new HashMap<>();
            row.put("name", lineItem.getProduct().getDescrip());
            // For example, quantity 3, unit price 1.25 and line total 3.75 read "3 x $1.25 =
            // $3.75". Both prices are the line's own at-sale values.
            row.put("detail", lineItem.getQuantity() + " x " + UtilsMoney.getFormatPrice(lineItem.getUnitPriceAtSale())
                    + " = " + UtilsMoney.getFormatPrice(lineItem.getTotalPriceAtSale()));
            rows.add(row);
        }
        listView.setAdapter(new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // The total shown is the sale's getTotal, not a sum computed from the rows.
        totalBox.setText(context.getString(R.string.lbl_total) + " " + UtilsMoney.getFormatPrice(sale.getTotal()));
    }

    @Override
    public void update() {
        // Always draws the register's current sale, so after endSale it shows the sale that
        // replaced the ended one.
        showLines(getActivity(), saleListView, totalBox, register.getCurrentSale());
    }

    private void showEditDialog(int position) {
        EditFragmentDialog dialog = new EditFragmentDialog(this, reportFragment, settingsPreferences);
        Bundle arguments = new Bundle();
        // The sale id and the tapped row's position are both stored as strings. The position
        // matches the order of getAllLineItem, from which the rows were built.
        arguments.putString("sale_id", String.valueOf(register.getCurrentSale().getId()));
        arguments.putString("position", String.valueOf(position));
        dialog.setArguments(arguments);
        // The dialog is shown with an empty tag.
        dialog.show(getParentFragmentManager(), "");
    }

    private void endSale() {
        // Cash collection counts as on when the setting was never stored. When it is off, the sale
        // ends at once with payment 0 and no dialog.
        if (!settingsPreferences.getBoolean(getString(R.string.pref_key_pos_cash_collections), true)) {
            end(0);
            return;
        }
        final EditText cashBox = new EditText(getActivity());
        // Number input that allows a decimal mark; the separator typed is handled later by
        // getFormatLanguage.
        cashBox.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Cancel has no listener, so it only closes the dialog and the sale stays open.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.cash_received)
                .setView(cashBox)
                .setPositiveButton(R.string.lbl_continue, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String cash = cashBox.getText().toString();
                        // An empty box counts as payment 0. Under a comma locale, "20,50" becomes
                        // 20.5.
                        end(cash.isEmpty() ? 0 : UtilsMoney.getFormatLanguage(cash));
                    }
                })
                .setNegativeButton(R.string.lbl_cancel, null)
                .show();
    }

    private void end(double payment) {
        // The register ends the sale first, then both pages redraw from it; redrawing before
        // endSale would show the old sale.
        register.endSale(payment);
        update();
        reportFragment.update();
    }
}
