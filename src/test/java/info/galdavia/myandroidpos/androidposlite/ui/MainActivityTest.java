/*
 * Checks the pager's layout when MainActivity starts. It also checks that a recreated activity
 * rebuilds its three pages and reloads the stored products.
 */
package info.galdavia.myandroidpos.androidposlite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import info.galdavia.myandroidpos.androidposlite.AppTestSupport;
import info.galdavia.myandroidpos.androidposlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheInventoryPageWithSaleAndReportBesideIt() {
        MainActivity main = AppTestSupport.startMain();

        ViewPager pager = main.getViewPager();
        // The pager opens on page 0 and holds three pages, titled Sale and Report after the first.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Sale", pager.getAdapter().getPageTitle(1));
        assertEquals("Report", pager.getAdapter().getPageTitle(2));
        // Both lookups succeed because the pager also builds the page beside the shown one, so the
        // sale list exists while page 0 is visible.
        assertNotNull(main.findViewById(R.id.recycler_view_products));
        assertNotNull(main.findViewById(R.id.saleListView));
    }

    @Test
    public void recreatedItBuildsItsPagesAgain() {
        AppTestSupport.storeProduct("1", "Tea", 1, 1);
        // recreate destroys and rebuilds the activity, as a configuration change does.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        AppTestSupport.settle();
        // Exactly three fragments after recreation, so no page is built twice.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
        // The product stored before start is the list's single row.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recycler_view_products)).getAdapter().getItemCount());
    }
}
