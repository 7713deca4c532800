/*
 * Shows products in a RecyclerView, each row giving the description rendered as HTML and the code
 * with a formatted price. getFilter lazily creates one CustomProductFilter over filterList, the
 * list passed at construction. That filter's publishResults replaces productList, which drives
 * getItemCount and binding. A row is selected by a tap, or on binding when the filter flagged it
 * for autoselection. Either way the product is forwarded to onSelectProduct, and only when that is
 * an InventoryFragment or a MainActivity.
 */
package info.galdavia.myandroidpos.androidposlite.ui.inventory.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import info.galdavia.myandroidpos.androidposlite.R;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.Product;
import info.galdavia.myandroidpos.androidposlite.ui.MainActivity;
import info.galdavia.myandroidpos.androidposlite.ui.inventory.InventoryFragment;
import info.galdavia.myandroidpos.androidposlite.utils.UtilsMoney;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> implements Filterable  {

    CustomProductFilter filter;
    OnSelectProduct onSelectProduct;
    SharedPreferences settingsPreferences;
    Context context;

    SimpleDateFormat sdFormatDisplay = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    SimpleDateFormat sdFormatSimple = new SimpleDateFormat("yyyyMMdd");

    HashMap<String, Float> taxesMap;
    private String tag;
    private int buttonId;
    View myView;
    /**
     * The list currently displayed; CustomProductFilter.publishResults replaces it on every filter
     * pass.
     */
    ArrayList<Product> productList;
    /**
     * The full list, which the filter reads and whose items showProductItem updates.
     */
    ArrayList<Product> filterList;
    public ProductAdapter(Context context, ArrayList<Product> productList, HashMap<String, Float> taxesMap, OnSelectProduct onSelectProduct, SharedPreferences settingsPreferences) {
        this.context = context;
        this.productList = productList;
        // Both fields start as the same list object, so the filter's empty-query result restores
        // exactly this list.
        filterList = productList;
        this.taxesMap=taxesMap;
        this.onSelectProduct=onSelectProduct;
        this.settingsPreferences = settingsPreferences;
    }

    public interface OnSelectProduct {
        /**
         * Calls made from this adapter pass the product's presentation flag as the last argument.
         */
        void OnSelectedProduct(int id, Product product, String description, int position, boolean isListVisible);
        void OnClearSearchBox(boolean clear);
    }

    public OnSelectProduct getOnSelectProduct() {
        return onSelectProduct;
    }

    public void setOnSelectProduct(OnSelectProduct onSelectProduct) {
        this.onSelectProduct = onSelectProduct;
    }

    public Filter getFilter()
    {
        // Created only once, so the filter keeps the filterList reference it was given at that
        // moment.
        if(filter==null)
        {
            filter=new CustomProductFilter(filterList, this, settingsPreferences, context);
        }
        return  filter;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_inventory, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Product content = productList.get(position);
        View myViewSub;
        myViewSub = holder.myView.findViewById(R.id.optionView);
        // The id tag must be set first: findViewWithTag also checks the view itself, so the next
        // line finds this view rather than null, which would throw.
        holder.myView.setTag(content.getId());

        // Stores the bound position under a separate keyed tag on the same view.
        myViewSub.findViewWithTag(content.getId()).setTag(R.string.position, position);

        String comodin = content.getArticulo() + " - " + UtilsMoney.getFormatPrice(content.getPrecio1());
        final String name = content.getDescrip();

        holder.tvName.setText(Html.fromHtml(name));
        holder.tvComodin.setText(comodin);
        // Selection on bind needs both the flag set by the filter and the autoselection preference
        // to be on.
        if(content.isAutoselect() && settingsPreferences.getBoolean(context.getResources().getString(R.string.pref_key_pos_autoselection), false)){
            try {
                if(onSelectProduct instanceof InventoryFragment){
                    ((InventoryFragment)onSelectProduct).OnSelectedProduct(content.getId(), content, content.getDescrip(), position, content.isPresentation());
                    ((InventoryFragment)onSelectProduct).clearSearchBox();
                    // Clearing the flag keeps a later rebind of this row from selecting it again;
                    // the MainActivity branch leaves the flag set.
                    content.setAutoselect(false);
                }
                else if(onSelectProduct instanceof MainActivity) {
                    ((MainActivity) onSelectProduct).OnSelectedProduct(content.getId(), content, content.getDescrip(), position, content.isPresentation());
                }

            } catch (Exception e) {
                // Callback failures are printed and swallowed so binding carries on.
                e.printStackTrace();
            }
        }
        // A fresh listener is attached on every bind and captures this row's product and bound
        // position; the pos argument it receives goes unused.
        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                try {
                    if(onSelectProduct instanceof InventoryFragment){
                        ((InventoryFragment)onSelectProduct).OnSelectedProduct(content.getId(), content, content.getDescrip(), position, content.isPresentation());
                    }
                    else if(onSelectProduct instanceof MainActivity) {
                        ((MainActivity) onSelectProduct).OnSelectedProduct(content.getId(), content, content.getDescrip(), position, content.isPresentation());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when productList is missing, because the exception is caught and count keeps
        // its initial value.
        int count = 0;

        try {
            count = productList.size();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    public void showProductItem(int pos, boolean showList){

        // pos indexes filterList, the full list, not the displayed productList.
        filterList.get(pos).setListVisibility(showList);
        notifyItemRemoved(pos);
        notifyDataSetChanged();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView tvName, tvPhone, tvEmail, tvAge, tvNote, tvLastName, tvComodin;
        View myView;
        ItemClickListener itemClickListener;

        public MyViewHolder(View view) {
            super(view);

            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvComodin = (TextView) view.findViewById(R.id.tv_comodin);
            myView = view.findViewById(R.id.optionView);

            // The whole row is clickable; onClick depends on onBindViewHolder having set
            // itemClickListener before the row can be tapped.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, getLayoutPosition());
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }
}
