/*
 * Drives the date-and-time editor of a ticket scheduling through the screen. One test confirms a
 * new start time and expects it on the stored scheduling line with a matching duration. The other
 * discards the change and expects the screen and the stored data to be unchanged. Both tests begin
 * with editStart, which opens the ticket, opens the range editor and picks a start time before
 * anything is confirmed.
 */
package b1.mobile.android.fragment.ticket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TimePicker;

import org.json.JSONObject;
import org.junit.Test;

import b1.mobile.android.activity.MainActivity;

public class TicketEditTimeFragmentTest extends TicketDetailAppTest {

    /** Opens the date range of ticket 101 and sets its start time in the picker. */
    private static MainActivity editStart(int hour, int minute) {
        MainActivity main = openTicket("Printer jams on every page");
        click(main, "ticket_time_edit");
        clickText(main, "Start date");
        TimePicker picker = view(main, "timePicker");
        picker.setHour(hour);
        picker.setMinute(minute);
        // OK only closes the time picker. The change stays local until Done and its confirmation,
        // which is why the discard test sees no request at all.
        clickText(main, "OK");
        return main;
    }

    @Test
    public void newStartTimeIsSavedWithTheDurationItGives() {
        MainActivity main = editStart(10, 0);
        assertTrue(screenText(main).contains(" 10:00:00\nEnd date\n"));
        clickText(main, "Done");
        assertTrue(screenText(main).contains("Save the changes to Date and time?"));
        clickText(main, "OK");
        settle();
        JSONObject line = storedLine(1);
        assertEquals("10:00:00", line.optString("StartTime"));
        // The duration is recomputed from the new start, giving one hour with the duration type
        // set to hours.
        assertEquals("1.0", line.optString("Duration"));
        assertEquals("du_Hours", line.optString("DurationType"));
        assertTrue(screenText(main).contains(", 10:00 AM\nEnd date: "));
    }

    @Test
    public void cancelledChangeLeavesTheTicketAsItWas() {
        MainActivity main = editStart(10, 30);
        click(main, "actionbar_button");
        assertTrue(screenText(main).contains("Discard the changes to Date and time?"));
        clickText(main, "OK");
        settle();
        String screen = screenText(main);
        assertTrue(screen, screen.contains(", 9:00 AM\nEnd date: ") && screen.contains("Ticket details - Open"));
        // An empty request log shows the discard never reached the server, and the stored line
        // keeps its original 09:00 start.
        assertEquals(0, server.getRequests().size());
        assertEquals("09:00:00", storedLine(1).optString("StartTime"));
    }
}
