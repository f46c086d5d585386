/*
 * Static helpers for number formatting, joining, parsing with fallback values and host extraction.
 */
package app.mobile.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class StringUtils {
    /**
     * Formats with the default-locale currency pattern but an empty symbol. The starting value is
     * 0.0 formatted, so null or unparsable input yields a zero such as "0.00" instead; its
     * NullPointerException or NumberFormatException is caught.
     */
    public static String formatCurrency(String amount, int fracDigitsMaxLength, int fracDigitsMinLength ) {
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        DecimalFormat decimalFormat = (DecimalFormat) formatter;
        DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();

        //not show currency symbol
        decimalFormatSymbols.setCurrencySymbol("");
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        formatter.setMaximumFractionDigits(fracDigitsMaxLength);
        formatter.setMinimumFractionDigits(fracDigitsMinLength);

        String value = formatter.format(0.0);

        try {
            double dAmount = Double.parseDouble(amount);
            value = formatter.format(dAmount);
        } catch(NullPointerException | ArithmeticException | IllegalArgumentException e){
            Logger.warn(e.getMessage());
        }

        // Removes no-break spaces, which some locales place between digit groups or around the
        // blank symbol, then trims.
        value = value.trim().replaceAll("\u00A0", "").trim();

        return value;
    }

    public static String format(String format, Object... params) {
        // Locale.US keeps '.' as the decimal separator whatever the device locale.
        return String.format(Locale.US, format, params);
    }

    /**
     * Indices are clamped and endindex is inclusive, and null or empty entries are skipped without
     * separators. For example, {"a", "", "b", "c"} from 0 to 2 with "," gives "a,b", and 5 to 7 on
     * {"a", "b", "c"} gives just "c".
     */
    public static String joinRange(String[] strs, int beginindex, int endindex, String separator) {
        if (beginindex < 0)
            beginindex = 0;
        if (endindex < 0)
            endindex = 0;
        if (endindex < beginindex)
            endindex = beginindex;
        if (null == separator)
            separator = "";
        StringBuilder builder = new StringBuilder("");
        if (null != strs && strs.length > 0) {
            if (beginindex >= strs.length)
                beginindex = strs.length - 1;
            if (endindex >= strs.length)
                endindex = strs.length - 1;
            for (int i = beginindex; i <= endindex; i++) {
                if (null != strs[i] && !"".equals(strs[i])) {
                    if (builder.length() > 0)
                        builder.append(separator);
                    builder.append(strs[i]);
                }
            }
        }
        return builder.toString();
    }

    public static boolean equalsAsString(Object left, Object right) {
        if (left == null && right == null)
            return true;

        if (left == null || right == null)
            return false;

        // right is compared with String.equals, so it matches only when it is itself a String: (5,
        // "5") gives true but ("5", 5) gives false.
        return left.toString().equals(right);
    }

    public static String getHost(String serverAddress) {
        URL url = null;
        String hostName = null;

        try {
            url = new URL(serverAddress);
            // The authority keeps the port and any user info, giving "srv:50000". An address
            // without a scheme, such as "srv:50000", fails to parse and null is returned.
            hostName= url.getAuthority();
        } catch (MalformedURLException e) {
            Logger.error(e, e.getMessage());
        }

        return hostName;
    }

    public static boolean isEmpty(String value) {
        return value == null || "".equals(value);
    }

    public static boolean isBlank(String value) {
        return value == null || "".equals(value) || "".equals(value.trim());
    }

    /**
     * Any failure returns false, including null, "12a" or "3000000000", which is beyond int range.
     */
    public static boolean isInteger(String str) {
        try {
            Integer value = Integer.valueOf(Integer.parseInt(str));
            return true;
        } catch (Exception ex) {

        }
        return false;
    }
    public static String formatAmount(String amount) {
        return formatCurrency(amount, 6, 2);
    }

    public static String formatZero(String amount) {
        // Zero fraction digits round with DecimalFormat's default half-even mode, so "2.5" gives
        // "2".
        return formatCurrency(amount, 0, 0);
    }

    /**
     * Returns -1 on failure, which cannot be told apart from parsing "-1".
     */
    public static int parseIntOrDefault(String str) {
        try {
            Integer value = Integer.valueOf(Integer.parseInt(str));
            return value.intValue();
        } catch (Exception ex) {
            return -1;
        }
    }

    public static long parseLongOrDefault(String str) {
        try {
            return Long.parseLong(str);
        } catch (Exception ex) {
            return -1;
        }
    }

    public static Double parseDoubleOrNaN(String str) {
        try {
            return Double.parseDouble(str);
        } catch (Exception ex) {
            return Double.NaN;
        }
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
