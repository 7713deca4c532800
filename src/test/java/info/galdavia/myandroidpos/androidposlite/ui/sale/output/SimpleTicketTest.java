/*
 * Checks SimpleTicket's static text-layout helpers on the plain JVM, without the Android runtime.
 */
package info.galdavia.myandroidpos.androidposlite.ui.sale.output;

import static info.galdavia.myandroidpos.androidposlite.ui.sale.output.SimpleTicket.centerString;
import static info.galdavia.myandroidpos.androidposlite.ui.sale.output.SimpleTicket.getLineItemTicket;
import static info.galdavia.myandroidpos.androidposlite.ui.sale.output.SimpleTicket.padLeft;
import static info.galdavia.myandroidpos.androidposlite.ui.sale.output.SimpleTicket.padRight;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SimpleTicketTest {

    @Test
    public void padsAndCentresWithTheirSignAndNeverCuts() {
        // Padding never cuts a longer string: padLeft of abc to 2 stays abc. The pad character
        // also replaces spaces inside the text, so a b padded with dots gives a.b..
        assertEquals("ab   |   ab|abc", padRight("ab", 5) + "|" + padLeft("ab", 5) + "|" + padLeft("abc", 2));
        assertEquals("a.b..|05|123", padRight("a b", '.', 5) + "|" + padLeft("5", '0', 2) + "|" + padLeft("123", '0', 2));
        assertEquals("  ABC   |-----TOTAL-----|ABCDEFG", centerString(8, "ABC") + "|"
                + centerString(15, "TOTAL", '-') + "|" + centerString(3, "ABCDEFG"));
    }

    @Test
    public void lineItemWrapsEachColumnToTwoLinesAndNumbersAtTheirPoint() {
        // The description wraps at a space, and anything past two lines (here) is dropped. Numbers
        // break after their decimal point, so 1234.50 becomes 1234. and 50. A one-line item still
        // gets a blank second line of 35 spaces.
        assertEquals("1.00 Very long        1234.  14814.\n     product name     50         00\n",
                getLineItemTicket(2, 4, "1.00", 16, "Very long product name here", 6, "1234.50", 6, "14814.00"));
        assertEquals("2.00 Coffee           4.10     8.20\n" + padRight("", 35) + "\n",
                getLineItemTicket(2, 4, "2.00", 16, "Coffee", 6, "4.10", 6, "8.20"));
    }
}
