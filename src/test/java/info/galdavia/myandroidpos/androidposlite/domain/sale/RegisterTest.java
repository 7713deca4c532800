/*
 * Checks that the register's open sale keeps its edits when the register is fetched again after a
 * new sale DAO is set. It also checks that ending the sale takes only the remaining lines off
 * stock.
 */
package info.galdavia.myandroidpos.androidposlite.domain.sale;

import static info.galdavia.myandroidpos.androidposlite.AppTestSupport.*;
import static org.junit.Assert.*;

import info.galdavia.myandroidpos.androidposlite.database.db.DatabaseManager;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.LineItem;
import info.galdavia.myandroidpos.androidposlite.techicalservices.sale.SaleDaoAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void openSaleIsKeptAsEditedAndEndingTakesOnlyItsLinesOffStock() throws Exception {
        // The database is initialised before any product is stored or the register is used.
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        int a = storeProduct("A", "Apple", 1.25, 5);
        int b = storeProduct("B", "Bread", 2, 5);
        Register r = Register.getInstance();
        r.addItem(inventoryDao().getProductById(a), 2);
        LineItem bread = r.addItem(inventoryDao().getProductById(b), 1);
        r.addItem(inventoryDao().getProductById(a), 1);
        // Bread becomes 4 at 0.5, so the sale totals 3 x 1.25 + 4 x 0.5 = 5.75.
        r.updateItem(r.getCurrentSale().getId(), bread, 4, 0.5);
        Register.setSaleDao(new SaleDaoAndroid(DatabaseManager.getDatabase()));
        // The asserts below use the register fetched after the new sale DAO is set.
        r = Register.getInstance();
        assertEquals(3, r.getQuantityById(a));
        assertEquals(5.75, r.getCurrentSale().getTotal(), 1e-9);
        r.removeItem(r.getCurrentSale().getLineItemAt(1));
        r.endSale(0);
        // Apple stock goes from 5 to 5 - 3 = 2. Bread stays at 5 because its line was removed
        // before the sale ended.
        assertEquals(2, inventoryDao().getStockSumById(a));
        assertEquals(5, inventoryDao().getStockSumById(b));
        assertEquals(3.75, r.getAllEndedSale().get(0).getTotal(), 1e-9);
        // After ending, the register's current sale has no lines.
        assertTrue(r.getCurrentSale().getAllLineItem().isEmpty());
    }
}
