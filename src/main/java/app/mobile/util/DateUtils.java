package app.mobile.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The formatters below are shared static SimpleDateFormat instances, which are not synchronized,
 * so use each from one thread at a time. They use Locale.US for month and weekday names but the
 * device default time zone.
 */
public class DateUtils {

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final SimpleDateFormat dateTimeShortFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    public static final SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);
    public static final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE", Locale.US);
    public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd",Locale.US);
    /**
     * Parentheses and commas are literal text, so day 5 of month 3 prints as "(yyyy, 03, 05)" with
     * the four-digit year first.
     */
    public static final SimpleDateFormat tupleDateFormat = new SimpleDateFormat("(yyyy, MM, dd)",Locale.US);
    public static final SimpleDateFormat tupleDateTimeFormat = new SimpleDateFormat("(yyyy, MM, dd, HH, mm, ss)",Locale.US);
    public static final SimpleDateFormat timeSecondsFormat = new SimpleDateFormat("HH:mm:ss",Locale.US);
    public static final SimpleDateFormat twelveHourFormat = new SimpleDateFormat("hh:mm",Locale.US);
    public static final SimpleDateFormat twelveHourAmPmFormat = new SimpleDateFormat("hh:mm aa",Locale.US);
    public static final SimpleDateFormat tupleTimeFormat = new SimpleDateFormat("(HH, mm, ss)",Locale.US);
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd",Locale.US);
    public static final SimpleDateFormat longDateTimeFormat = new SimpleDateFormat("MMM dd, yyyy 'at' hh:mm a",Locale.US);
    public static final SimpleDateFormat slashDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm",Locale.US);

    /**
     * A null date means the current time, read in the device default time zone.
     */
    public static int getYear(Date date) {
        Date val = (date == null) ? new Date() : date;
        Calendar cal = Calendar.getInstance();
        cal.setTime(val);
        return cal.get(Calendar.YEAR);
    }

    /**
     * Compare two dates.
     * @param date Date 1 - first argument
     * @param other Date 2 - second argument
     * @param compareDateOnly true to compare date only, false otherwise
     * @return return 0 if same, 1 if the date 1 > date 2, -1 if data 2 > date 1
     */
    public static int compareDates(Date date, Date other, boolean compareDateOnly) {
        // Null sorts before any date, and two nulls compare equal.
        if(date == null && other == null)
            return 0;
        if(date == null)
            return -1;
        if(other == null)
            return 1;

        // The same instant is equal in both modes, so the calendar work below is skipped.
        if(date.getTime()== other.getTime())
            return 0;

        if(compareDateOnly) {
            // Both sides are truncated to local midnight, so two times on the same calendar day
            // return 0.
            date = DateUtils.startOfDay(date);
            other = DateUtils.startOfDay(other);

            if(date.after(other))
                return 1;
            if(date.before(other))
                return -1;

            return 0;
        }
        else {
            // Equal instants already returned 0 above, so this branch only yields 1 or -1.
            return date.after(other) ? 1 : -1;
        }
    }

    public static String formatToday() {
        return formatDate(dateFormat, Calendar.getInstance().getTime());
    }

    public static String joinWithSpace(String date, String time)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(date);
        sb.append(" ");
        sb.append(time);
        return sb.toString();
    }

    /**
     * On a parse failure the input string is returned unchanged and the error is logged, not
     * thrown.
     */
    public static String reformatDate(String inputValue, DateFormat inputFormat, DateFormat outputFormat) {
        String outputValue = inputValue;
        try {
            Date d = inputFormat.parse(inputValue);
            outputValue = outputFormat.format(d);

        } catch (ParseException e) {
            Logger.error(e, e.getMessage());
        }
        return outputValue;

    }

    public static String formatNow(DateFormat dateFormatType){
        return formatDate(dateFormatType, Calendar.getInstance().getTime());
    }
    public static String formatDate(DateFormat dateFormatType, Date date){
        return dateFormatType.format(date);
    }

    /**
     * Returns null when parsing fails, so callers must check before use.
     */
    public static Date parseDate(DateFormat dateFormatType, String sDate){
        Date date = null;
        try {
            date = dateFormatType.parse(sDate);
        }catch (ParseException e){
            Logger.error(e, e.getMessage());
        }

        return date;

    }

    /**
     * Add to a date.
     * @param date The date
     * @param calendarField The calendar field to add to
     * @param spanToAdd The calendar field span amount to add
     * @return The new date
     */
    public static Date addToDate(Date date, int calendarField, int spanToAdd) {
        // A null date means now. A negative span subtracts. Calendar.add carries into larger
        // fields and clamps the day, so adding one month to day 31 gives the last day of a shorter
        // month.
        Date val = (date == null) ? new Date() : date;

        Calendar cal = Calendar.getInstance();
        cal.setTime(val);
        cal.add(calendarField, spanToAdd);
        return cal.getTime();
    }


    /**
     * Determine the earliest time of the two date
     * @param date Date 1 - first argument
     * @param other Date 2 - second argument
     * @return date The earliest date
     */
    public static Date earlierOf(Date date, Date other) {
        // Null if either argument is null. A clone is returned so the caller can change it freely.
        // Equal dates return a clone of other.
        if(date == null || other ==null) {
            return null;
        }

        return (Date) (date.before(other) ? date.clone() : other.clone());
    }

    /**
     * Determine if {@code date} is in between inclusive of 'from' and exclusive of 'to'
     * @param from Date 1 -  start range
     * @param to Date 2 - end range
     * @param date Date 3 - the date to check
     * @return boolean true or false
     */

    public static boolean isInRange(Date from, Date to, Date date) {

        // From is inclusive and to is exclusive, and a null bound always gives false. A null date
        // compares below from, so it also gives false.
        if(from != null && to != null && compareTimes(date, from) >= 0 && compareTimes(date, to) < 0)
            return true;

        return false;
    }

    public static int getDayOfMonth(Date date) {
        Date val = (date == null) ? new Date() : date;
        Calendar cal = Calendar.getInstance();
        cal.setTime(val);
        return cal.get(Calendar.DAY_OF_MONTH);
    }
    /**
     * Formats a date & time into a Date and Time string using the device default locale.
     * @param date The date to format
     * @param dateStyle DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG, or DateFormat.FULL.
     * @param timeStyle DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG, or DateFormat.FULL.
     * @return The formatted string
     */
    public static String formatDateTimeWithStyle(Date date, int dateStyle, int timeStyle) {
        // This uses the device locale, unlike the Locale.US formatters above.
        return DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.getDefault()).format(date);
    }

    /**
     * Format date time value using the medium style.
     * @param date The date to format
     * @return The formatted string
     */
    public static String formatDateTimeMedium(Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault()).format(date);
    }

    /**
     * Compare two times.
     * @param date Date 1 - first argument
     * @param other Date 2 - second argument
     * @return return 0 if same, 1 if the date 1 > date 2, -1 if data 2 > date 1
     * caution: will not compare date part only, please validate if two dates are in same day before calling
     */
    public static int compareTimes(Date date, Date other) {
        // This compares full instants down to the millisecond.
        return compareDates(date, other, false);
    }

    /**
     * Return the later time of the two date
     * @param date Date 1 - first argument
     * @param other Date 2 - second argument
     * @return date Date which is the later
     */
    public static Date laterOf(Date date, Date other) {
        // With one null argument, a clone of the other is returned. Equal dates return a clone of
        // date.
        if(date ==null && other ==null)
            return null;
        return (Date) ((date == null || (other != null && date.before(other))) ? other.clone() : date.clone());
    }

    /**
     * Reset the date display format according to current locale.
     * This function needs to be called if device's locale changes.
     */
    public static void resetDateDisplayFormat() {
        // This replaces the shared dateDisplayFormat field, which otherwise keeps the locale it
        // had when the class was loaded.
        dateDisplayFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    }

    /**
     * Get the month.
     * @param date The date
     * @return The month according to Calendar definition
     */
    public static int getMonth(Date date) {
        Date val = (date == null) ? new Date() : date;
        Calendar cal = Calendar.getInstance();
        cal.setTime(val);
        return cal.get(Calendar.MONTH);
    }

    /**
     * Built once at class load with the locale of that moment. It is mutable and reassigned by
     * resetDateDisplayFormat.
     */
    public static DateFormat dateDisplayFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

    public static Calendar getMidnightCalendar() {
        Calendar cal = Calendar.getInstance();
        // reset hour, minutes, seconds and millis
        cal.setTime(new Date());
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        // HOUR_OF_DAY is set last, so Calendar resolves the hour from it and the result is local
        // midnight today.
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        return cal;
    }

    /**
     * 计算时间差 bigTime - smallTime间隔的天数
     */
    public static int daysBetween(Date bigTime, Date smallTime) {
        // Formatting and re-parsing with a day-only pattern truncates both times to local
        // midnight. A failure is ignored and the raw times are used. For example, bigTime at 23:00
        // and smallTime at 01:00 the previous day gives 1, and the result is negative when bigTime
        // is earlier.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            bigTime = sdf.parse(sdf.format(bigTime));
            smallTime = sdf.parse(sdf.format(smallTime));
        } catch (Exception e) {
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(bigTime);
        long time1 = cal.getTimeInMillis();
        cal.setTime(smallTime);
        long time2 = cal.getTimeInMillis();
        // Rounding to whole days absorbs the hour lost or gained at a daylight saving change.
        long between_days = Math.round((time1 - time2) / (1000.0 * 3600 * 24));
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     *
     * @return Date for the first day of current month
     */
    public static Date getFirstDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Cleared time fields fall back to 0, so the result is local midnight on day 1 of the
        // current month.
        cal.clear(Calendar.AM_PM);
        cal.clear(Calendar.HOUR);
        cal.clear(Calendar.HOUR_OF_DAY);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    /**
     *
     * @return Date for the last day of current month
     */
    public static Date getLastDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        // Only the day changes, so the current time of day is kept. getActualMaximum gives 28 to
        // 31 depending on the month.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    /**
     * A null date means today. The result is local midnight with milliseconds zeroed.
     */
    public static Date startOfDay(Date date) {
        Date day = (date == null) ? new Date() : date;
        Calendar cal = Calendar.getInstance();
        cal.setTime(day);

        Calendar midnight = Calendar.getInstance();
        midnight.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
        // The six-argument set leaves MILLISECOND alone, and it still holds the current millis
        // from getInstance.
        midnight.set(Calendar.MILLISECOND, 0);

        return (Date) midnight.getTime().clone();
    }


    /**
     * Format date using the default date style of the current locale.
     *
     * @param deviceDate The date to format
     * @return The formatted string
     */
    public static String formatDateOnly(Date deviceDate) {
        // getDateInstance() uses the default style and the device locale.
        final java.text.DateFormat dateFormat = java.text.DateFormat
                .getDateInstance();
        return dateFormat.format(deviceDate);
    }
}
