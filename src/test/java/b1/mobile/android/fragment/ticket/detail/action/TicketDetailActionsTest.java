/*
 * Exercises the actions sheet opened by the floating button on a ticket detail, and the screens it
 * leads to. These include the service contract, the resolution editor, related tickets, the
 * customer, solutions with attachments and follow-up, plus the cases where actions are disabled.
 * open logs on and taps a ticket by its subject, and menu opens the sheet and picks an action.
 * call reads a service call from the test server's data, so the tests can check what the app
 * saved. Every test starts from its own logon through open.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import app.mobile.util.DeviceGeocoder;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;

/** Jobs 30-35: the more-actions sheet of a ticket's detail and the screens it opens (a tall screen shows every row). */
@Config(qualifiers = "h3000dp")
public class TicketDetailActionsTest extends AppTest {

    /**
     * Taps the list row showing the given subject and waits for the detail to load.
     */
    static MainActivity open(String subject) {
        MainActivity main = logOn();
        clickText(main, subject);
        settle();
        return main;
    }

    static void menu(MainActivity main, String action) {
        click(main, "floatingActionButton");
        clickText(main, action);
        settle();
    }

    /**
     * index is the position in the server's ServiceCalls array, not the call's ID.
     */
    static JSONObject call(int index) {
        return server.getData().optJSONArray("ServiceCalls").optJSONObject(index);
    }

    @Test
    public void serviceContractAndItsLines() {
        MainActivity main = open("Printer jams on every page");
        menu(main, "Service contract");
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Contract type\nSerial number") && screen.contains("Service Type\nRegular")
                && screen.contains("Remarks\nPrinter care plan"));
        clickText(main, "Contract type");
        screen = screenText(main);
        assertTrue(screen, screen.contains("Contract type - Serial number") && screen.contains("SN-1001")
                && screen.contains("MX-88-1002"));
        // The last request must carry key 1 in its query, so opening the contract type asked the
        // server for that contract's lines.
        assertEquals("$key=1", server.getRequests().get(server.getRequests().size() - 1).query());
    }

    @Test
    public void resolutionIsEditedAndSaved() {
        MainActivity main = open("Printer jams on every page");
        menu(main, "Resolution");
        clickText(main, "Edit");
        type(main, "textEditValue", "Cleaned the rollers");
        clickText(main, "Done");
        clickText(main, "OK");
        settle();
        assertTrue(screenText(main).contains("Cleaned the rollers\nEdit\nResolution"));
        // The saved resolution is checked on the first service call in the server's data.
        assertEquals("Cleaned the rollers", call(0).optString("Resolution"));
    }

    @Test
    public void relatedTicketOfTheSameTechnicianOpensItsDetail() {
        MainActivity main = open("Yearly maintenance");
        menu(main, "Related tickets");
        assertTrue(screenText(main).contains("Related tickets (01)"));
        // The related list holds one ticket, numbered 0, whose summary opens on tap.
        clickText(main, "Ticket no.: 0");
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Related ticket - 0") && screen.contains("Technician\nAlex Miller"));
        clickText(main, "Details");
        settle();
        screen = screenText(main);
        // Details is offered only for a related ticket of the same technician; the last test
        // checks the opposite case.
        assertTrue(screen, screen.contains("Ticket details - Open") && screen.contains("10:30 AM"));
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void customerDetailAndShipToMap() {
        MainActivity main = open("Printer jams on every page");
        // Location access is granted before the customer screen is opened, and its ship-to address
        // is then resolved through the DeviceGeocoder shadow.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        menu(main, "Customer");
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Mobile Phone\n+1 503 555 0191") && screen.contains("Email\nservice@normthompson.example")
                && screen.contains("Bill-to address\n3920 SW Bond Ave, Portland OR 97239, US"));
        clickText(main, "Ship-to address");
        settle();
        // The whole screen then holds only the address and its title, so the map view adds no text
        // of its own.
        assertEquals("1 Airport Way, Portland OR 97218, US\nShip-to address\n", screenText(main));
    }

    @Test
    public void solutionWithItsAttachments() {
        MainActivity main = open("Printer jams on every page");
        menu(main, "Solutions");
        assertTrue(screenText(main).contains("Replace the fan module\n1\nPrinter is loud and jams"));
        clickText(main, "Replace the fan module");
        settle();
        assertTrue(screenText(main).contains("Cause\nWorn fan bearing"));
        clickText(main, "Attachment");
        settle();
        assertTrue(screenText(main).contains("fan_location.png"));
        // Storage access is granted right before the text attachment is tapped. The tap downloads
        // the file and starts a viewer for text/plain.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickText(main, "fan_replacement.txt");
        settle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("text/plain", open.getType());
        // The download is addressed by attachment entry 2 and the quoted file name.
        assertEquals("$key=2&$filename='fan_replacement.txt'", server.getRequests().get(server.getRequests().size() - 1).query());
    }

    @Test
    public void followUpAddsASchedulingToTheTicket() {
        MainActivity main = open("Printer jams on every page");
        menu(main, "Follow-up");
        clickText(main, "Yes");
        settle();
        JSONArray lines = call(0).optJSONArray("ServiceCallSchedulings");
        // Confirming adds a second scheduling to the call. Its remark names source call 101, and
        // it starts out not closed.
        assertEquals(2, lines.length());
        assertEquals("Follow-up of service call 101. ", lines.optJSONObject(1).optString("Remark"));
        assertEquals("tNO", lines.optJSONObject(1).optString("IsClosed"));
        menu(main, "Related tickets");
        assertTrue(screenText(main).contains("Follow-up of service call 101."));
    }

    @Test
    public void closedOrContractlessTicketsOfferNoFollowUpResolutionEditOrContract() {
        // This ticket has no valid contract, so the contract row in the sheet is not clickable.
        MainActivity main = open("Router drops connection");
        assertTrue(screenText(main).contains("No valid service contract"));
        click(main, "floatingActionButton");
        assertFalse(view(main, "servicecontract_layout").isClickable());
        click(main, "dialog_cancel");
        // Goes back to the list and widens its status filter to all, so that the closed ticket
        // "Replace toner" is listed.
        main.onBackPressed();
        settle();
        click(main, "filterHeaderLayout");
        click(main, "statusAll");
        click(main, "confirm");
        clickText(main, "Replace toner");
        settle();
        click(main, "floatingActionButton");
        // A closed ticket offers no follow-up, and its resolution shows without an Edit link.
        assertFalse(view(main, "follow_layout").isClickable());
        clickText(main, "Resolution");
        settle();
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Replaced the toner cartridge.") && !screen.contains("Edit"));
    }

    @Test
    public void relatedTicketOfAnotherTechnicianOffersNoDetails() {
        MainActivity main = open("Install new router");
        menu(main, "Related tickets");
        clickText(main, "Ticket no.: 0");
        String screen = screenText(main);
        // For a related ticket of another technician, the Details button is absent.
        assertTrue(screen, screen.contains("Technician\nJane Doe") && !screen.contains("Details"));
    }
}
