/*
 * Tests the list of tickets edited offline. editedOffline downloads a week, cuts the network and
 * changes the visit note of the first ticket, leaving one pending edit. One test reconnects and
 * shows that a download is refused until the edit is uploaded, then uploads it and checks the stub
 * server's data. The other test shows the upload failing without a network and discards only the
 * checked edits.
 */
package b1.mobile.android.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import b1.mobile.android.activity.MainActivity;

public class OfflineEditedListFragmentTest extends OfflineAppTest {

    /** Downloads, goes offline and changes the first ticket's visit note. */
    private static MainActivity editedOffline() {
        MainActivity main = logOn();
        downloadWeek(main);
        // The network goes down only after the download, so the tickets opened next come from the
        // local database.
        setOnline(main, false);
        clickText(main, "Printer jams on every page");
        settle();
        editVisitNote(main, "Offline note");
        main.onBackPressed();
        settle();
        return main;
    }

    @Test
    public void uploadsTheTicketsEditedOfflineWhichBlockADownloadUntilThen() throws Exception {
        MainActivity main = editedOffline();
        setOnline(main, true);
        // Reconnecting asks for the password again before the app goes on.
        type(main, "pwd", "manager1");
        clickText(main, "OK");
        settle();
        // Clearing the log here means requested() sees only what the refused download and the
        // upload send.
        server.clearRequests();
        openSetting(main, "Offline settings");
        download(main, "1 week");
        assertTrue(screenText(main).contains("Upload them before you download."));
        // No ticket-key request shows the download stopped before it contacted the server.
        assertFalse(requested("DataSyncTicketKeys"));
        clickText(main, "OK");
        main.onBackPressed();
        settle();
        clickText(main, "Tickets edited offline");
        settle();
        clickText(main, "Upload");
        clickText(main, "OK");
        // Gives the upload time to run before its result is checked.
        idleFor(1000);
        settle();
        assertTrue(screenText(main).contains("The upload is complete."));
        assertTrue(request("ServiceSyncBack").body().contains("\"ServiceCallID\":1"));
        // Index 0 of the stub's ServiceCalls now holds the offline note, so the upload was written
        // through.
        assertEquals("Offline note", server.getData().getJSONArray("ServiceCalls").getJSONObject(0).getString("U_VisitNote"));
        clickText(main, "OK");
        idleFor(1000);
        settle();
        // After the last OK, the uploaded ticket is no longer in the list of edited tickets.
        assertFalse(screenText(main).contains("Printer jams on every page"));
    }

    @Test
    public void withoutNetworkTheEditIsNotUploadedButTheCheckedOnesCanBeDiscarded() {
        MainActivity main = editedOffline();
        clickText(main, "Toner smears");
        settle();
        editVisitNote(main, "Second note");
        main.onBackPressed();
        settle();
        server.clearRequests();
        openSetting(main, "Offline settings");
        clickText(main, "Tickets edited offline");
        settle();
        clickText(main, "Upload");
        assertTrue(screenText(main).contains("Could not connect to the server."));
        clickText(main, "OK");
        // one tap unchecks a row: only the other ticket's edit is discarded
        clickText(main, "Printer jams on every page");
        click(main, "discard");
        clickText(main, "OK");
        settle();
        String list = screenText(main);
        assertTrue(list, list.contains("Printer jams on every page") && !list.contains("Toner smears"));
        // The failed upload and the discard sent nothing, since the log was cleared at the start
        // of this part.
        assertTrue(server.getRequests().isEmpty());
        back(main, 3);
        clickText(main, "Toner smears");
        settle();
        String screen = screenText(main);
        // The discarded ticket shows its visit note without the second text and with no Discard
        // button, so its edit was dropped.
        assertTrue(screen, screen.contains("Visit note") && !screen.contains("Second note") && !screen.contains("Discard"));
        main.onBackPressed();
        settle();
        clickText(main, "Printer jams on every page");
        settle();
        // The row that was unchecked keeps its offline edit.
        assertTrue(screenText(main).contains("Offline note"));
    }
}
