/*
 * Checks that UtilsMoney formats and parses by the default locale, except for the US variant, and
 * keeps the $ sign under German separators.
 */
package info.galdavia.myandroidpos.androidposlite.utils;

import static info.galdavia.myandroidpos.androidposlite.utils.UtilsMoney.*;
import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class UtilsMoneyTest {

    @Test
    public void formatsAndParsesInTheLocale() {
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            assertEquals("$1.234,50", getFormatPrice(1234.5));
            assertEquals("1234,50", getFormatTwoDecimalPlaces(1234.5));
            assertEquals("1234.50", getFormatTwoDecimalPlacesUS(1234.5));
            assertEquals(2.5, getFormatLanguage("2,5"), 0);
            // 1.005 is stored as a double slightly below 1.005, yet it must round up to 1.01.
            assertEquals(1.01, getFormatTwoDecimal(1.005), 0);
            Locale.setDefault(Locale.forLanguageTag("ar-EG"));
            // Under ar-EG, formatting and then parsing must give back 2.5.
            assertEquals(2.5, getFormatLanguage(getFormatTwoDecimalPlaces(2.5)), 0);
        } finally {
            Locale.setDefault(before);
        }
    }
}
