/*
 * Static helpers that turn doubles into display or input strings and parse typed amounts, all with
 * two decimals. Display and input formats follow the default locale, the US variant fixes '.' as
 * the separator, and getFormatLanguage swaps the locale's separator back before parsing.
 */
package info.galdavia.myandroidpos.androidposlite.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats and parses amounts of money.
 */
public class UtilsMoney {

    /**
     * A price for display: "$", grouping and two decimals, in the default locale.
     */
    public static String getFormatPrice(double price) {
        // In a US locale, 1234.5 gives "$1,234.50" and -5 gives "$-5.00". Grouping and decimal
        // marks follow the default locale, and rounding is DecimalFormat's default, half-even.
        return "$" + new DecimalFormat("#,##0.00").format(price);
    }

    /**
     * Two decimals with the default locale's separator, digits 0-9 and no grouping, as typed in a
     * price box.
     */
    public static String getFormatTwoDecimalPlaces(double value) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        // Forces digits 0-9 while keeping the locale's separator, so getFormatLanguage can parse
        // the text back.
        symbols.setZeroDigit('0');
        return new DecimalFormat("0.00", symbols).format(value);
    }

    /**
     * Two decimals with a '.' whatever the locale.
     */
    public static String getFormatTwoDecimalPlacesUS(double value) {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * The value rounded half up to two decimals.
     */
    public static double getFormatTwoDecimal(double value) {
        // valueOf works from the double's shortest decimal string, so 2.345 rounds up to 2.35
        // here.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * A number typed with the default locale's decimal separator.
     */
    public static double getFormatLanguage(String value) {
        char sep = DecimalFormatSymbols.getInstance().getDecimalSeparator();
        // With ',' as the separator, "4,5" becomes "4.5". Grouping marks are not removed, so
        // "1.234,5" becomes "1.234.5" and parseDouble throws NumberFormatException, as it does on
        // empty text.
        return Double.parseDouble(value.replace(sep, '.'));
    }
}
