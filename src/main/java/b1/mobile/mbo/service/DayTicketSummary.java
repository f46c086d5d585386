/*
 * Holds one calendar day and a running ticket count for it, and turns them into a list label. The
 * constructor copies the date, and incrementCount raises the count by one. getLabel checks whether
 * the day is today and shows either the localized "today" string or an English date, followed by
 * the count. compareTo orders summaries by date, and clone builds a new summary with the same date
 * and count.
 */
package b1.mobile.mbo.service;

import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A view model class represents the summary of the ticket on each day.
 *
 */
public class DayTicketSummary implements Cloneable, Comparable<Object> {

    private Date date = null;
    private Long count = 0L;
    @SuppressWarnings("unused")
    private boolean isPending = false;

    public DayTicketSummary(Date date) {
        // Copies the date so that later changes to the caller's Date object cannot alter this
        // summary; a null date throws here.
        this.date = (Date) date.clone();
    }

    public Date getDate() {
        return date;
    }

    /**
     * Get label of this day ticket summary view model
     *
     * @return If the day is today, return Today (n);
     * otherwise, return like Aug 14, 2012 (n).
     */
    public String getLabel() {
        Calendar midnightCalendar = DateUtils.getMidnightCalendar();
        // Two dates count as the same day when their DateUtils.dateFormat strings are equal, so
        // the time of day matters only as far as that format shows it.
        if (DateUtils.dateFormat.format(date).equals(
                DateUtils.dateFormat.format(midnightCalendar.getTime()))) {
            // %02d pads to two digits: a count of 7 gives "Today (07)" and 123 gives "Today
            // (123)"; a null count prints as 0.
            return String.format("%s (%02d)",
                    ResourceUtil.getStringById(R.string.TODAY), count == null ? 0 : count);
        } else {
            // Locale.US keeps month names in English whatever the device locale, e.g. "Aug 14,
            // 2012 (03)".
            return String.format("%s (%02d)",
                    DateUtils.formatDate(new SimpleDateFormat("MMM d, yyyy", Locale.US),
                            date), count == null ? 0 : count);
        }
    }

    public Long getCount() {
        return count;
    }

    @Override
    public Object clone() {
        // Going through the constructor copies the date again; isPending is not carried over and
        // stays false.
        DayTicketSummary copy = new DayTicketSummary(date);
        copy.count = count;
        return copy;
    }

    @Override
    public int compareTo(Object another) {
        // Any object that is not a DayTicketSummary makes this one compare as greater.
        if (!(another instanceof DayTicketSummary))
            return 1;
        return DateUtils.compareDates(date, ((DayTicketSummary) another).date, true);
    }

    public void incrementCount() {
        count++;
    }

    @Override
    public String toString() {
        return date.toString();
    }
}
