package b1.mobile.businesslogic;

import app.mobile.util.StringUtils;
import app.mobile.util.DateUtils;

import java.util.Date;

/**
 * Helpers for re-formatting date strings
 */
public class DateTextUtils {

    /**
     * Parse a date string with the default date format and format it as a date only
     *
     * @param dateString The date string to be normalized
     * @return The formatted date, or an empty string if dateString is empty
     */
    public static String normalizeDate(String dateString) {
        String normalizedDate = "";
        if (!StringUtils.isEmpty(dateString)) {
            // Input must be in DateUtils.dateFormat; only the output changes, to the date-only
            // format.
            Date date = DateUtils.parseDate(DateUtils.dateFormat, dateString);
            normalizedDate = DateUtils.formatDateOnly(date);
        }
        return normalizedDate;
    }

    /**
     * Reformat a datestring
     *
     * @param dateString To be reformat string
     * @return The reformatted datestring in the default date format,
     * or an empty string if dateString is empty
     */
    public static String reformatDate(String dateString) {
        String reformatedDate = "";
        if (!StringUtils.isEmpty(dateString)) {
            Date date = DateUtils.parseDate(DateUtils.dateFormat, dateString);
            // Parsing and formatting with the same format gives that format's standard text for
            // the parsed date, whatever spacing or field widths the input used.
            reformatedDate = DateUtils.dateFormat.format(date);
        }
        return reformatedDate;
    }
}
