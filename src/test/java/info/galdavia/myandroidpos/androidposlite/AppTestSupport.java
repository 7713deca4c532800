/*
 * Shared helpers for the Robolectric tests: starting MainActivity, pumping the main looper, and
 * writing products with stock through a fresh inventory DAO. Each inventoryDao call builds a new
 * AndroidDatabase over the test application. Tests can therefore seed data before startMain and
 * check the stored result afterwards.
 */
package info.galdavia.myandroidpos.androidposlite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import info.galdavia.myandroidpos.androidposlite.domain.inventory.Product;
import info.galdavia.myandroidpos.androidposlite.techicalservices.AndroidDatabase;
import info.galdavia.myandroidpos.androidposlite.techicalservices.inventory.InventoryDaoAndroid;
import info.galdavia.myandroidpos.androidposlite.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the app's start, settling its lists, and products stored in its database.
 */
public final class AppTestSupport {

    /**
     * Not instantiable; only the static helpers are used.
     */
    private AppTestSupport() {
    }

    /** Starts the app as its launcher does and lets its pages and lists settle. */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Runs the main looper until the search filter's worker thread has handed back its results. */
    public static void settle() {
        // Ten rounds of idling plus a short real sleep, about 200 ms in all, give a background
        // thread time to post its results. The final idle then runs whatever it posted last.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it.
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's inventory DAO over its database. */
    public static InventoryDaoAndroid inventoryDao() {
        return new InventoryDaoAndroid(new AndroidDatabase(RuntimeEnvironment.getApplication()));
    }

    /** Stores a product with that stock and returns its id. */
    public static int storeProduct(String code, String descrip, double price, int stock) {
        InventoryDaoAndroid dao = inventoryDao();
        // The product is stored first so its new id can receive the stock, recorded as one
        // movement; a stock of 5 adds a single movement of 5.
        int id = dao.addProduct(new Product(code, descrip, price));
        dao.addStock(id, stock);
        return id;
    }
}
