/*
 * Tests the calendar sync started from action icon 0 of the ticket list. With calendar permissions
 * granted and DeviceCalendar registered as the calendar provider, the confirmed sync sends one
 * TicketList request covering ten days back to ninety days ahead. It then writes the events into
 * the calendar named "Example Tickets Calendar". A second sync must leave the same events and send
 * a single request. Without the permissions the sync only shows a message and sends nothing.
 * events() reads the calendar back through the content resolver.
 */
package app.mobile.util;

import static app.mobile.android.fragment.ticket.TicketListFragmentTest.menuIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;

public class CalendarSyncHelperTest extends AppTest {

    @Test
    public void syncWritesAnEventPerSchedulingIntoTheAppCalendarAndReplacesThemNextTime() {
        // The provider has to be registered before logOn so the sync's content resolver calls
        // reach it.
        DeviceCalendar.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        MainActivity main = logOn();
        // Clearing the log leaves only the sync's own requests to check.
        server.clearRequests();
        menuIcon(main, 0);
        assertTrue(screenText(main).contains("Copy your tickets into the calendar of this device?"));
        clickText(main, "OK");
        settle();
        assertTrue(screenText(main).contains("Your tickets are in the calendar now."));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().endsWith("/TicketList") && r.body().contains("\"StartDate\":\""
                + LocalDate.now().minusDays(10) + "\",\"EndDate\":\"" + LocalDate.now().plusDays(90) + "\",\"Technician\":\"1\"")));

        List<String> events = events(main);
        // Times are epoch milliseconds in the device's zone. The description lists call number,
        // phone, priority and status on separate lines, and the location is the customer address.
        assertTrue(events.toString(), events.contains("Printer jams on every page|" + millis(0, "09:00") + "|" + millis(0, "11:00")
                + "|Service call : 1\nPhone number : +1 503 555 0101\nPriority : High\nStatus : Open\n|1 Airport Way, Portland OR 97218, US"));
        // The ticket shown on two days in the list appears as exactly two events.
        assertEquals(2, events.stream().filter(e -> e.startsWith("Yearly maintenance|")).count());
        // Closed tickets are written too, with their status in the description.
        assertTrue(events.stream().anyMatch(e -> e.startsWith("Replace toner|") && e.contains("Status : Closed")));
        assertFalse(events.stream().anyMatch(e -> e.startsWith("Printer noisy|") || e.startsWith("Printer does not start|")));

        // OK dismisses the success message before the second sync starts.
        clickText(main, "OK");
        server.clearRequests();
        menuIcon(main, 0);
        clickText(main, "OK");
        settle();
        // The second sync sends exactly one request.
        assertEquals(1, server.getRequests().size());
        // An unchanged, ordered event list shows that the old events were replaced rather than
        // added to.
        assertEquals(events, events(main));
    }

    @Test
    public void withoutCalendarPermissionTheSyncOnlyExplains() {
        MainActivity main = logOn();
        server.clearRequests();
        menuIcon(main, 0);
        assertTrue(screenText(main).contains("Allow calendar access in the app settings to sync your tickets."));
        assertTrue(server.getRequests().isEmpty());
    }

    /** The events of the app's calendar: title|start|end|description|location. */
    static List<String> events(MainActivity main) {
        List<String> events = new ArrayList<>();
        // Exactly one calendar with that name must exist; it is the app's calendar.
        try (Cursor cal = main.getContentResolver().query(Calendars.CONTENT_URI, null, Calendars.NAME + "=?", new String[]{"Example Tickets Calendar"}, null)) {
            assertEquals(1, cal.getCount());
            cal.moveToFirst();
            // Column 0 of the calendars table is its _id, which DeviceCalendar creates first.
            // Events come back ordered by start time, so the lists of two syncs can be compared
            // directly.
            try (Cursor c = main.getContentResolver().query(Events.CONTENT_URI, null, Events.CALENDAR_ID + "=?", new String[]{cal.getString(0)}, Events.DTSTART)) {
                while (c.moveToNext()) {
                    events.add(String.join("|", c.getString(c.getColumnIndex(Events.TITLE)), c.getString(c.getColumnIndex(Events.DTSTART)),
                            c.getString(c.getColumnIndex(Events.DTEND)), c.getString(c.getColumnIndex(Events.DESCRIPTION)),
                            c.getString(c.getColumnIndex(Events.EVENT_LOCATION))));
                }
            }
        }
        return events;
    }

    static String millis(int day, String time) {
        // Today plus `day` at `time` (a string like "09:00") in the system zone, as epoch
        // milliseconds in text form, to match the stored DTSTART and DTEND.
        return String.valueOf(LocalDateTime.of(LocalDate.now().plusDays(day), java.time.LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }
}
