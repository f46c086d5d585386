/*
 * Edits the user-defined fields of the printer ticket from its detail: free text, a number, a
 * choice from valid values and a date. Some of these are stored on the service call and others on
 * its first scheduling. The static helpers openPrinterTicket, done and call1 are also used by
 * other tests, such as the offline edit test. done counts requests before saving so it can wait
 * for the re-read of the ticket that follows a save. The second test nulls the server to skip that
 * wait and check the failure path.
 */
package b1.mobile.android.fragment.ticket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import app.mobile.util.SystemServices;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;

/** Job 29: the user-defined fields of a ticket edited from its detail (a tall screen shows every row). */
@Config(qualifiers = "h3000dp")
public class TicketUDFEditTest extends AppTest {

    static MainActivity openPrinterTicket() {
        MainActivity main = logOn();
        clickText(main, "Printer jams on every page");
        settle();
        return main;
    }

    /** Done and its confirmation; online, until the ticket is read again after the save. */
    static void done(MainActivity main) {
        // With no server, after a test has stopped it, the count is zero, and that also skips the
        // wait below.
        int sent = server == null ? 0 : server.getRequests().size();
        clickText(main, "Done");
        clickText(main, "OK");
        // A save that can reach the server is followed by a GET of /ServiceCall. Waiting for that
        // GET among the requests made after the count keeps the caller from reading the screen
        // before the reload.
        if (sent > 0 && SystemServices.isNetworkAvailable()) {
            waitUntil(() -> server.getRequests().stream().skip(sent).anyMatch(r -> r.path().endsWith("/ServiceCall") && r.method().equals("GET")));
        }
        settle();
    }

    static JSONObject call1() {
        return server.getData().optJSONArray("ServiceCalls").optJSONObject(0);
    }

    @Test
    public void textNumberDateAndValidValueFieldsAreSavedOnTheTicket() {
        MainActivity main = openPrinterTicket();
        tapText(main, "Visit note");
        type(main, "textEditValue", "Bring spare rollers");
        done(main);
        tapText(main, "Mileage");
        type(main, "textEditValue", "42");
        done(main);
        tapText(main, "Weather");
        clickText(main, "Rain");
        done(main);
        tapText(main, "Next visit");
        // Next visit first opens a list; clicking its first row brings up the date picker.
        ListView row = main.findViewById(android.R.id.list);
        row.performItemClick(row.getChildAt(0), 0, 0);
        settle();
        DatePicker picker = view(main, "datePicker");
        // DatePicker months count from 0, so month index 0 is January and reads back as month 01
        // in the stored and shown value.
        picker.updateDate(2027, 0, 15);
        clickText(main, "OK");
        done(main);
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Visit note\nBring spare rollers") && screen.contains("Mileage\n42")
                && screen.contains("Weather\nRain") && screen.contains("Next visit\n20270115"));
        JSONObject call = call1();
        assertEquals("Bring spare rollers", call.optString("U_VisitNote"));
        assertEquals("20270115", call.optString("U_NextVisit"));
        // Mileage and Weather are kept on the first scheduling, not on the service call itself.
        JSONObject line = call.optJSONArray("ServiceCallSchedulings").optJSONObject(0);
        assertEquals("42", line.optString("U_Mileage"));
        assertEquals("Rain", line.optString("U_Weather"));
    }

    @Test
    public void cancelKeepsTheOldValueAndAFailedSaveReturnsToTheTicket() {
        MainActivity main = openPrinterTicket();
        server.clearRequests();
        tapText(main, "Visit note");
        type(main, "textEditValue", "Never saved");
        click(main, "actionbar_button");
        assertTrue(screenText(main).contains("Discard the changes to Visit note?"));
        clickText(main, "OK");
        settle();
        assertFalse(screenText(main).contains("Never saved"));
        assertTrue(server.getRequests().isEmpty());

        tapText(main, "Visit note");
        type(main, "textEditValue", "Lost connection");
        // Stopping the server and nulling the field makes done skip its wait and makes the save
        // fail; the detail screen must still come back.
        server.stop();
        server = null;
        done(main);
        assertTrue(screenText(main).contains("Ticket details - Open"));
    }
}
