/*
 * Runs the app offline after a week has been downloaded. A server-side change made after the
 * download must not show up, and tickets are read from the local database. An edited visit note
 * must stay on the device, with the ticket marked as edited and no request reaching the server.
 */
package b1.mobile.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.settings.OfflineAppTest;

public class WorkOfflineTest extends OfflineAppTest {

    @Test
    public void withoutNetworkTicketsComeFromTheLocalDatabaseAndEditsStayThere() throws Exception {
        MainActivity main = logOn();
        downloadWeek(main);
        // Changes the stub's sample data while holding the stub's lock.
        synchronized (server) {
            server.getData().getJSONArray("ServiceCalls").getJSONObject(1).put("Subject", "Changed on the server");
        }
        setOnline(main, false);
        // Clears the log so that the later count covers only what happens while offline.
        server.clearRequests();
        pullToRefresh(main);
        String screen = screenText(main);
        // The stored subjects are shown, and the newer server subject is not.
        assertTrue(screen, screen.contains("Toner smears") && screen.contains("Router drops connection") && !screen.contains("Changed on"));
        clickText(main, "Printer jams on every page");
        settle();
        editVisitNote(main, "Offline note");
        assertTrue(screenText(main).contains("Offline note"));
        main.onBackPressed();
        settle();
        assertTrue(screenText(main).contains("Edited"));
        // Nothing reached the server while offline, not even the refresh.
        assertEquals(0, server.getRequests().size());
        // The server's first call keeps an empty visit note.
        assertEquals("", server.getData().getJSONArray("ServiceCalls").getJSONObject(0).optString("U_VisitNote"));
    }
}
