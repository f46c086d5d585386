/*
 * Tests typing a code in place of scanning on ticket 101. lookUp opens the ticket with camera
 * permission, switches a scan row to typing mode and submits the text. One test picks among
 * several items that share a serial number and checks the call stored on the server and the toast.
 * The other checks that an empty or unknown code changes nothing.
 */
package b1.mobile.android.fragment.ticket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import b1.mobile.android.activity.MainActivity;
import b1.service.mobile.android.R;

public class BarCodeInputFragmentTest extends TicketDetailAppTest {

    /** Opens the typing screen of a scan row of ticket 101 and looks the text up. */
    private static MainActivity lookUp(String row, String text) {
        // Camera permission is granted so that tapping the row opens the scan screen and not the
        // permission message.
        MainActivity main = openTicket("Printer jams on every page", Manifest.permission.CAMERA);
        tapText(main, row);
        click(main, "scan_enter_mode");
        type(main, "et_input_bar_code", text);
        clickText(main, "Done");
        settle();
        return main;
    }

    @Test
    public void typedSerialWithSeveralCardsIsPickedAndSaved() {
        MainActivity main = lookUp("Serial number", "SN-5005");
        String choices = screenText(main);
        // SN-5005 matches two items, so the screen lists both cards to pick from.
        assertTrue(choices, choices.contains("SN-5005\nSerial Number\nP1000: Laser printer X1\nR2000: Office router R2\nDone\nSelect item"));
        clickText(main, "R2000: Office router R2");
        clickText(main, "Done");
        clickText(main, "Yes");
        settle();
        JSONObject call = storedCall(1);
        assertEquals("R2000", call.optString("ItemCode"));
        assertEquals("SN-5005", call.optString("InternalSerialNum"));
        // Choosing a card sets the internal serial number, while the manufacturer serial stays
        // empty.
        assertEquals("", call.optString("ManufacturerSerialNum"));
        assertTrue(screenText(main).contains("Item code\nR2000\nScan\nSerial number\nSN-5005\nScan"));
        // The toast uses a custom view, so its text is read from toast_tv.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        assertEquals("The service history was updated.", toast.getText().toString());
    }

    @Test
    public void emptyOrUnknownCodeChangesNothing() {
        MainActivity main = lookUp("Item code", "");
        // An empty code is turned down with a prompt, before any request.
        assertTrue(screenText(main).contains("Message\nItem code or bar code"));
        clickText(main, "OK");
        type(main, "et_input_bar_code", "0000000000000");
        clickText(main, "Done");
        settle();
        assertTrue(screenText(main).contains("Message\nItem not found."));
        // Only the unknown code caused a lookup, and no service call was written. openTicket
        // cleared the log, so the counts start here.
        assertEquals(1, requests("ItemBarCodeList"));
        assertEquals(0, requests("ServiceCall"));
        assertEquals("P1000", storedCall(1).optString("ItemCode"));
    }
}
