/*
 * Builds the three pages by hand and passes them into each other's constructors: ReportFragment
 * into SaleFragment, and SaleFragment plus this activity into InventoryFragment.
 * DatabaseManager.init runs before any page exists, so the domain singletons have their DAOs by
 * the time the fragments ask for them. The activity also forwards ProductAdapter's selection
 * callbacks to the inventory page and holds a search text and product list that other code can
 * store here and read back.
 */
package info.galdavia.myandroidpos.androidposlite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import info.galdavia.myandroidpos.androidposlite.R;
import info.galdavia.myandroidpos.androidposlite.database.db.DatabaseManager;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.Product;
import info.galdavia.myandroidpos.androidposlite.ui.inventory.InventoryFragment;
import info.galdavia.myandroidpos.androidposlite.ui.inventory.ProductDetailActivity;
import info.galdavia.myandroidpos.androidposlite.ui.inventory.filter.ProductAdapter;
import info.galdavia.myandroidpos.androidposlite.ui.preferences.PrefsActivity;
import info.galdavia.myandroidpos.androidposlite.ui.sale.ReportFragment;
import info.galdavia.myandroidpos.androidposlite.ui.sale.SaleFragment;

import java.util.List;

/**
 * The app's start: the Inventory, Sale and Report pages in a ViewPager, and the menu.
 */
public class MainActivity extends AppCompatActivity implements InventoryFragment.OnAddSotck, ProductAdapter.OnSelectProduct {

    /**
     * Exposed through getViewPager so other code can reach the pager.
     */
    private ViewPager viewPager;
    private InventoryFragment inventoryFragment;
    /**
     * The last search text and the product list live on this activity instance, outside the
     * fragments, and nothing here saves them across recreation.
     */
    private String lastSearchProduct;
    private List<Product> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages take their collaborators in their constructors, so after a configuration change
        // or process death they are built again below rather than restored by the system.
        super.onCreate(null);
        // Must come before setContentView and the fragments. Repeated calls from later activities
        // in the same application are no-ops.
        DatabaseManager.init(this);
        setContentView(R.layout.activity_main);

        ReportFragment reportFragment = new ReportFragment();
        SaleFragment saleFragment = new SaleFragment(reportFragment);
        inventoryFragment = new InventoryFragment(saleFragment, this);
        final Fragment[] pages = {inventoryFragment, saleFragment, reportFragment};
        final int[] titles = {R.string.inventory, R.string.sale, R.string.report};

        viewPager = findViewById(R.id.pager);
        // A limit of 2 keeps all three pages alive at once, so none is destroyed while the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(pages.length - 1);
        // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for a
        // position. Because onCreate passed null saved state, the manager starts empty, so these
        // instances are the ones shown.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are resolved from string resources when asked, in the same order as
                // pages.
                return getString(titles[position]);
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public String getLastSearchProduct() {
        return lastSearchProduct;
    }

    public void setLastSearchProduct(String lastSearchProduct) {
        this.lastSearchProduct = lastSearchProduct;
    }

    /**
     * The inventory's products, kept across reloads of the list.
     */
    public List<Product> getList() {
        return list;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }

    @Override
    public void AddStock(int productId) {
        Intent intent = new Intent(this, ProductDetailActivity.class);
        // The product id travels as a String extra rather than an int, alongside the "add" mode
        // flag.
        intent.putExtra("id", String.valueOf(productId));
        intent.putExtra("flg", "add");
        startActivity(intent);
    }

    @Override
    public void OnSelectedProduct(int id, Product product, String description, int position, boolean isListVisible) {
        // Forwarded unchanged to the inventory page, which handles the selection.
        inventoryFragment.OnSelectedProduct(id, product, description, position, isListVisible);
    }

    @Override
    public void OnClearSearchBox(boolean clear) {
        inventoryFragment.OnClearSearchBox(clear);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids come from R.menu.main. Anything else goes to the superclass, which returns false for
        // items it does not handle.
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, PrefsActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, About.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
