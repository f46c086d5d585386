package b1.mobile.android.fragment.ticket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import b1.mobile.android.activity.MainActivity;

public class TicketActualDurationEditFragmentTest extends TicketDetailAppTest {

    @Test
    public void actualDurationAndItsUnitAreSaved() {
        MainActivity main = openTicket("Printer jams on every page");
        tapText(main, "Actual duration");
        type(main, "textEditValue", "45");
        clickText(main, "Hours");
        clickText(main, "Done");
        clickText(main, "OK");
        settle();
        assertEquals("45", storedLine(1).optString("ActualDuration"));
        // Choosing Hours stores the code du_Hours, while the row shows "45 Hours".
        assertEquals("du_Hours", storedLine(1).optString("ActualDurationType"));
        assertTrue(screenText(main).contains("Actual duration\n45 Hours\nEdit"));
    }
}
