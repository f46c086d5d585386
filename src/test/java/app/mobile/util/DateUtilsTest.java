/*
 * Unit tests of DateUtils: compareDates by day or by instant with nulls first, the half-open range
 * of isInRange, daysBetween counting calendar days, addToDate clamping to a month's end, and
 * earlierOf with a null.
 */
package app.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateUtilsTest {

    private static Date at(int year, int month, int day, int hour) {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes minutes, seconds and milliseconds; the month argument is 1-based and
        // turned into Calendar's 0-based month.
        cal.clear();
        cal.set(year, month - 1, day, hour, 0, 0);
        return cal.getTime();
    }

    @Test
    public void compareDatesByDayOrInstantWithNullsFirst() {
        // With true, the two times compare by calendar day, so 08:00 and 20:00 on one day are
        // equal; with false they compare by instant.
        assertEquals(0, DateUtils.compareDates(at(2026, 3, 1, 8), at(2026, 3, 1, 20), true));
        assertEquals(-1, DateUtils.compareDates(at(2026, 3, 1, 8), at(2026, 3, 1, 20), false));
        assertEquals(1, DateUtils.compareDates(at(2026, 3, 2, 1), at(2026, 3, 1, 23), true));
        assertEquals(-1, DateUtils.compareDates(null, at(2026, 3, 1, 8), true));
        assertEquals(0, DateUtils.compareDates(null, null, false));
    }

    @Test
    public void rangeIncludesStartAndExcludesEnd() {
        Date from = at(2026, 3, 1, 8), to = at(2026, 3, 1, 10);
        assertTrue(DateUtils.isInRange(from, to, from));
        // The start counts as in range and the end does not; a null start gives false.
        assertFalse(DateUtils.isInRange(from, to, to));
        assertFalse(DateUtils.isInRange(null, to, from));
    }

    @Test
    public void daysBetweenCountsCalendarDaysAndAddClampsMonthEnd() {
        // 01:00 on the 2nd against 23:00 on the 1st is 1 day although only two hours apart; in the
        // other order, the 1st at 01:00 against the 3rd at 23:00 gives -2.
        assertEquals(1, DateUtils.daysBetween(at(2026, 3, 2, 1), at(2026, 3, 1, 23)));
        assertEquals(-2, DateUtils.daysBetween(at(2026, 3, 1, 1), at(2026, 3, 3, 23)));
        // Adding one month to 31 January gives 28 February, because the day is clamped to the end
        // of the shorter month.
        assertEquals("2026-02-28", DateUtils.formatDate(DateUtils.dateFormat,
                DateUtils.addToDate(at(2026, 1, 31, 12), Calendar.MONTH, 1)));
        assertNull(DateUtils.earlierOf(null, at(2026, 1, 1, 0)));
    }
}
