package b1.mobile.android.fragment.ticket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import b1.mobile.android.activity.MainActivity;

public class TicketRemarkEditFragmentTest extends TicketDetailAppTest {

    @Test
    public void remarkIsSavedOnTheScheduling() {
        MainActivity main = openTicket("Printer jams on every page");
        tapText(main, "Remarks");
        type(main, "textEditValue", "Replaced the pickup roller");
        clickText(main, "Done");
        assertTrue(screenText(main).contains("Save the changes to Remarks?"));
        clickText(main, "OK");
        // The save goes over the network, so the stored data is read only after requests stop.
        settle();
        assertEquals("Replaced the pickup roller", storedLine(1).optString("Remark"));
        assertTrue(screenText(main).contains("Remarks\nReplaced the pickup roller\nEdit"));
    }
}
