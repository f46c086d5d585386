/*
 * Checks the pending-changes bar shown on a ticket detail after an edit made while offline.
 * editOffline opens the printer ticket through TicketUDFEditTest's helpers, cuts the network and
 * sets the scheduling's Weather to Snow. It then clears the request log, so each test counts only
 * its own traffic. One test comes back online and uploads, expecting the edit on the server. The
 * other tries to upload offline, gets a connection error, discards, and expects the server's value
 * back on screen and in the data.
 */
package b1.mobile.android.fragment.ticket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;

/** Job 36: a ticket edited without network shows the discard / upload bar in its detail. */
@Config(qualifiers = "h3000dp")
public class TicketOfflineEditTest extends AppTest {

    /** Opens the printer ticket (read online, so kept locally) and sets its weather to Snow without network. */
    MainActivity editOffline() {
        MainActivity main = TicketUDFEditTest.openPrinterTicket();
        setOnline(main, false);
        tapText(main, "Weather");
        clickText(main, "Snow");
        TicketUDFEditTest.done(main);
        assertTrue(view(main, "discard") != null && screenText(main).contains("Weather\nSnow"));
        // Clearing here lets the tests assert on the requests made after the edit alone, such as
        // the empty log that follows a discard.
        server.clearRequests();
        return main;
    }

    String storedWeather() {
        // Reads the weather field of the first scheduling of the first service call in the test
        // server's data.
        return TicketUDFEditTest.call1().optJSONArray("ServiceCallSchedulings").optJSONObject(0).optString("U_Weather");
    }

    @Test
    public void uploadSendsTheOfflineEdits() {
        MainActivity main = editOffline();
        setOnline(main, true);
        click(main, "upload");
        clickText(main, "OK");
        settle();
        assertTrue(screenText(main).contains("The upload is complete."));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().equals("/mobileservice/ServiceSyncBack")));
        assertEquals("Snow", storedWeather());
        assertNull(view(main, "upload"));
    }

    @Test
    public void withoutNetworkUploadIsRefusedAndDiscardRestoresTheServerValues() {
        MainActivity main = editOffline();
        // Still offline at this point, so the upload attempt must end in the connection error
        // below.
        click(main, "upload");
        clickText(main, "OK");
        settle();
        assertTrue(screenText(main).contains("Could not connect to the server."));
        clickText(main, "OK");
        click(main, "discard");
        clickText(main, "OK");
        settle();
        assertTrue(screenText(main).contains("Weather\nSunny"));
        assertNull(view(main, "discard"));
        assertTrue(server.getRequests().isEmpty());
        assertEquals("Sunny", storedWeather());
    }
}
