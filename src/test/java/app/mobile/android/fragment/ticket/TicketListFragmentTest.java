/*
 * Robolectric tests that drive the ticket list screen of MainActivity against the `server` from
 * AppTest, then read the screen back as one newline-joined text through screenText or screenOf.
 * Each test changes the server's JSON data before or during logOn, using basicData, callOf and
 * schedulingOf, and checks the result in two places: the rendered text and the TicketList POST
 * bodies recorded by the server. basicData starts the server if needed, so it can run before
 * logOn, while callOf and schedulingOf need a running server. The public helpers (day, menuIcon,
 * rowView, basicData) are static so other test classes can call them.
 */
package app.mobile.android.fragment.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import androidx.appcompat.view.menu.ActionMenuItemView;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;
import b1.service.mobile.android.R;

/**
 * The tall screen lets the ListView lay out a child view for every row; rowView searches only
 * those laid-out children.
 */
@Config(qualifiers = "w360dp-h1400dp")
public class TicketListFragmentTest extends AppTest {

    @Test
    public void listShowsTodayAndTheNextFourDaysByTimeAndAPullReloadsIt() throws Exception {
        // logOn loads the list at once, with technician "1" and a range from today up to day 5,
        // which is the first day not shown.
        MainActivity main = logOn();
        assertTrue(ticketListRequested(0, 5));
        // The row text runs time, AM/PM, call number, priority and subject, each on its own line,
        // as the "09:00\nAM\n101\nHigh\n..." part below shows.
        String screen = screenText(main);
        // one header a day; within a day by start time; the two-day ticket under both days; tech 2's and closed ones not
        assertInOrder(screen, day(0) + " (02)", "09:00\nAM\n101\nHigh\nPrinter jams on every page", "01:00\nPM\n102",
                day(1) + " (02)", "106", "103", day(2) + " (01)", "Yearly maintenance", day(3) + " (01)", "Yearly maintenance",
                day(4) + " (01)", "Paper tray broken");
        // A closed ticket and anything dated day 5, just past the range, must not show.
        assertFalse(screen, screen.contains("Replace toner") || screen.contains(day(5)));

        // The data is changed while holding the server object's monitor, since the server answers
        // requests from that same JSON.
        synchronized (server) {
            // Closing call 2's first scheduling drops today's header from (02) to (01) once the
            // list reloads.
            schedulingOf(2).put("IsClosed", "tYES");
        }
        // Clearing the log makes the next check prove that the pull itself sent a new TicketList
        // request.
        server.clearRequests();
        pullToRefresh(main);
        assertTrue(ticketListRequested(0, 5));
        screen = screenText(main);
        assertTrue(screen, screen.contains(day(0) + " (01)") && !screen.contains("Toner smears"));

        // With the server stopped, the next pull must end in the connection-error toast rather
        // than a changed list.
        server.stop();
        pullToRefresh(main);
        assertEquals("Could not connect to the server.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void multipleSchedulingsOffShowsItsMessageInsteadOfTickets() throws Exception {
        // The flag is changed before logOn, so the very first load already meets it.
        basicData().put("EnableMultipleSchedulings", "tNO");
        MainActivity main = logOn();
        assertTrue(screenText(main).contains("Multiple schedulings per ticket are not enabled on the server."));
        // The message is dismissed with OK, and a pull brings it back; no TicketList request is
        // sent at any point.
        clickText(main, "OK");
        pullToRefresh(main);
        assertTrue(screenText(main).contains("Multiple schedulings per ticket are not enabled on the server."));
        assertFalse(server.getRequests().stream().anyMatch(r -> r.path().endsWith("/TicketList")));
    }

    @Test
    public void userWithoutTechnicianIsToldSo() throws Exception {
        // An empty TechnicianID must produce the explanation and no ticket rows.
        basicData().put("TechnicianID", "");
        MainActivity main = logOn();
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Your user is not linked to a technician") && !screen.contains("Printer jams"));
    }

    @Test
    public void filterByStatusAndPriorityAppliesOnOkRevertsOnCloseAndResets() {
        MainActivity main = logOn();
        // Each title opens the filter dialog; "confirm" applies the choice.
        click(main, "statusTitle");
        click(main, "statusClosed");
        click(main, "confirm");
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Status: Closed") && screen.contains("Replace toner") && !screen.contains("Printer jams"));
        // Day headers stay on screen with (00) when the filter leaves no tickets on that day.
        assertTrue(screen, screen.contains(day(1) + " (00)\n" + day(2) + " (00)\n"));

        click(main, "priorityTitle");
        // The priority dialog also holds the status options, so status and priority are both
        // changed before a single confirm.
        click(main, "statusAll");
        click(main, "prioHigh");
        click(main, "confirm");
        screen = screenText(main);
        assertTrue(screen, screen.contains("Status: All\nPriority: High") && screen.contains("Printer jams on every page")
                && screen.contains("Paper tray broken") && !screen.contains("Toner smears") && !screen.contains("Replace toner"));

        click(main, "priorityTitle");
        // Picking Low and then tapping the title again closes the dialog without confirm, so the
        // screen must match the text from before the pick.
        click(main, "prioLow");
        click(main, "priorityTitle");
        assertEquals(screen, screenText(main));

        click(main, "statusTitle");
        // Reset returns to the defaults, Open and All, which again hides the closed "Replace
        // toner".
        click(main, "reset");
        screen = screenText(main);
        assertTrue(screen, screen.contains("Status: Open\nPriority: All") && screen.contains("Toner smears") && !screen.contains("Replace toner"));
    }

    @Test
    public void calendarMarksTheDaysWithOpenTicketsAndShowsATappedDay() throws Exception {
        MainActivity main = logOn();
        server.clearRequests();
        // Icon 1 is the calendar; it requests a whole month, from the 1st up to the 1st of the
        // next month.
        menuIcon(main, 1);
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        assertTrue(ticketListRequested(month, month.plusMonths(1)));
        assertMarks(main, month);

        // back and forth before the first month has loaded: the month shown is loaded and marked
        view(main, "previous").performClick();
        view(main, "next").performClick();
        settle();
        assertEquals(month.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)), ((TextView) view(main, "month_year")).getText().toString());
        assertMarks(main, month);
        server.clearRequests();

        click(main, "previous");
        settle();
        assertEquals(month.minusMonths(1).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)), ((TextView) view(main, "month_year")).getText().toString());
        assertTrue(ticketListRequested(month.minusMonths(1), month));
        click(main, "next");
        settle();
        // The day two days ahead can fall in the next month; in that case the calendar pages once
        // more and `month` follows, so dayCell counts from the right 1st.
        LocalDate target = LocalDate.now().plusDays(2);
        if (target.getMonthValue() != month.getMonthValue()) {
            click(main, "next");
            settle();
            month = month.plusMonths(1);
        }
        assertMarks(main, month);
        // Child 0 of a day cell is the tappable day; tapping it closes the calendar and lists only
        // that day.
        dayCell(main, month, target).getChildAt(0).performClick();
        settle();
        String screen = screenText(main);
        assertTrue(screen, screen.contains(day(2) + " (01)") && screen.contains("Yearly maintenance")
                && !screen.contains("Printer jams") && view(main, "myCalendarLayout") == null);
    }

    @Test
    public void callButtonDialsTheCustomerAndIsGreyWithoutAPhone() throws Exception {
        // The server is started explicitly because callOf, unlike basicData, needs it to exist
        // already.
        startServer();
        // Blanking call 5's telephone before logOn means the list is built from data in which one
        // call has no phone.
        callOf(5).put("Telephone", "");
        MainActivity main = logOn();
        View call = rowView(main, "Printer jams on every page", "btnCall");
        // Clearing earlier toasts makes the next check refer only to this click.
        ShadowToast.reset();
        call.performClick();
        // No activity answers ACTION_DIAL yet, so nothing starts and the failure toast shows.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("The operation failed.", ShadowToast.getTextOfLatestToast());

        // Registering a dialer activity with an ACTION_DIAL filter for the tel scheme lets the
        // same click resolve and start.
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dialer");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addDataScheme("tel");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(dialer, filter);
        call.performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The scheme and the decoded scheme-specific part are compared, so the check doesn't
        // depend on how the Uri encodes the spaces.
        assertEquals("tel:+1 503 555 0101", dial.getData().getScheme() + ":" + dial.getData().getSchemeSpecificPart());

        TextView none = rowView(main, "Paper tray broken", "btnCall");
        // A call button with no number is drawn in the divider colour, and clicking it starts
        // nothing.
        assertEquals(main.getColor(R.color.fiori_divider), none.getCurrentTextColor());
        none.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The day header's text: "Today" or e.g. "Dec 18, 2026", for today plus n days. */
    public static String day(int n) {
        // Locale.US fixes the English month abbreviation whatever the JVM's default locale is.
        return n == 0 ? "Today" : LocalDate.now().plusDays(n).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US));
    }

    /**
     * Each part is searched only after the end of the previous match, so parts must appear in the
     * given order without overlapping. For example, "a" then "b" passes on "xaxb" but fails on
     * "bxa". The failure message gives the offset the search started from.
     */
    static void assertInOrder(String screen, String... parts) {
        int at = 0;
        for (String part : parts) {
            int found = screen.indexOf(part, at);
            assertTrue("'" + part + "' after " + at + " in\n" + screen, found >= 0);
            at = found + part.length();
        }
    }

    /**
     * Offsets count from today: (0, 5) means today through the date five days ahead.
     */
    boolean ticketListRequested(int fromDay, int toDay) {
        return ticketListRequested(LocalDate.now().plusDays(fromDay), LocalDate.now().plusDays(toDay));
    }

    boolean ticketListRequested(LocalDate from, LocalDate to) {
        // The body must contain this exact JSON fragment, with the keys in this order, no spaces,
        // ISO dates from LocalDate.toString and technician "1".
        return server.getRequests().stream().anyMatch(r -> r.method().equals("POST") && r.path().endsWith("/TicketList")
                && r.body().contains("\"StartDate\":\"" + from + "\",\"EndDate\":\"" + to + "\",\"Technician\":\"1\""));
    }

    /** The manager's technician settings in the server's data (starting the server stand-in first). */
    public static JSONObject basicData() throws Exception {
        // The record is found through find, which throws an AssertionError if there is no
        // "manager" entry.
        return find((server == null ? startServer() : server).getData().getJSONArray("ServiceBasicData"), "UserCode", "manager");
    }

    static JSONObject callOf(int id) throws Exception {
        // Throws NullPointerException if the server hasn't been started yet.
        return find(server.getData().getJSONArray("ServiceCalls"), "ServiceCallID", id);
    }

    static JSONObject schedulingOf(int id) throws Exception {
        // Only the first scheduling of the call is returned.
        return callOf(id).getJSONArray("ServiceCallSchedulings").getJSONObject(0);
    }

    static JSONObject find(JSONArray records, String key, Object value) throws Exception {
        for (int i = 0; i < records.length(); i++) {
            // Values are compared as strings, so the number 5 matches the stored value 5 and also
            // "5". The first match wins.
            if (records.getJSONObject(i).get(key).toString().equals(value.toString())) {
                return records.getJSONObject(i);
            }
        }
        // The AssertionError names the key and value that found no record.
        throw new AssertionError(key + " " + value);
    }

    /** Taps the action bar icon at that position (ticket list: 0 calendar sync, 1 calendar). */
    public static void menuIcon(Activity activity, int index) {
        List<View> icons = new ArrayList<>();
        // Icons are collected depth-first from the decor view and only while visible, so the index
        // counts visible action items in view-tree order.
        collectIcons(activity.getWindow().getDecorView(), icons);
        // performClick returns true only if the icon had a click listener, so a dead icon fails
        // here.
        assertTrue(icons.get(index).performClick());
        settle();
    }

    private static void collectIcons(View v, List<View> icons) {
        // The search does not go below an icon.
        if (v instanceof ActionMenuItemView && v.getVisibility() == View.VISIBLE) {
            icons.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectIcons(((ViewGroup) v).getChildAt(i), icons);
            }
        }
    }

    /** The view with that id in the ticket row (or day header) holding the text. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T rowView(Activity activity, String text, String idName) {
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // A row matches when one of its TextViews ends with the text, because screenOf puts a
            // newline after each TextView's text; the first such laid-out row is used.
            if (screenOf(row).contains(text + "\n")) {
                // The id is looked up by its resource name, so callers pass names such as
                // "btnCall"; the result is null if the row has no view with that id.
                return (T) row.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String screenOf(View v) {
        // Each TextView contributes its text plus a newline; ViewGroups are walked depth-first.
        // Visibility isn't checked, so hidden views count too.
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(screenOf(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The grid cell of that day in the month shown: six rows of seven from the Sunday before the 1st. */
    static ViewGroup dayCell(Activity activity, LocalDate month, LocalDate day) {
        // DayOfWeek values run Monday=1 to Sunday=7, so % 7 puts Sunday at column 0. For a month
        // whose 1st is a Wednesday (3), day 10 is cell 3 + 9 = 12. This requires `month` to be the
        // 1st of its month.
        int index = month.getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        // Cell ids are consecutive from this base, one per grid position.
        return activity.findViewById(0x07FFF000 + index);
    }

    /** Every day of the month is marked exactly when technician 1 has an open scheduling on it. */
    void assertMarks(Activity activity, LocalDate month) throws Exception {
        Set<LocalDate> busy = new HashSet<>();
        JSONArray calls = server.getData().getJSONArray("ServiceCalls");
        for (int i = 0; i < calls.length(); i++) {
            JSONArray scheds = calls.getJSONObject(i).optJSONArray("ServiceCallSchedulings");
            for (int j = 0; scheds != null && j < scheds.length(); j++) {
                JSONObject s = scheds.getJSONObject(j);
                // A scheduling with no EndDate covers only its start day.
                String start = s.optString("StartDate"), end = s.optString("EndDate").isEmpty() ? start : s.optString("EndDate");
                // Only open schedulings of technician "1" count; each counted day runs from start
                // to end inclusive.
                if (s.optString("Technician").equals("1") && !s.optString("IsClosed").equals("tYES")) {
                    for (LocalDate d = LocalDate.parse(start); !d.isAfter(LocalDate.parse(end)); d = d.plusDays(1)) {
                        busy.add(d);
                    }
                }
            }
        }
        for (LocalDate d = month; d.getMonth() == month.getMonth(); d = d.plusDays(1)) {
            // Child 1 of the cell is the mark, which must be visible exactly on the busy days.
            View mark = dayCell(activity, month, d).getChildAt(1);
            assertEquals(d.toString(), busy.contains(d), mark.getVisibility() == View.VISIBLE);
        }
    }
}
