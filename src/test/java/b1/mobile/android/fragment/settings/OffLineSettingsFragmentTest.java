/*
 * Tests the offline settings screen against the stub server. A one-week download sends the
 * technician and date range, then fetches ticket details by key, and fills the local counts that
 * Clear cache resets. A second download asks only for the calls whose update date changed.
 * Expected dates come from day(), so they follow the current date.
 */
package b1.mobile.android.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import b1.mobile.android.activity.MainActivity;

public class OffLineSettingsFragmentTest extends OfflineAppTest {

    @Test
    public void downloadsTheChosenRangeIntoTheLocalDatabaseAndClearsIt() {
        MainActivity main = logOn();
        openSetting(main, "Offline settings");
        download(main, "1 week");
        assertTrue(screenText(main).contains("The download is complete."));
        clickText(main, "OK");
        // day(0) is today and day(6) six days later, so "1 week" covers seven calendar days
        // including today.
        assertTrue(request("DataSyncTicketKeys").body().contains("\"Technician\":\"1\",\"StartDate\":\"" + day(0) + "\",\"EndDate\":\"" + day(6) + "\""));
        assertTrue(request("DataSyncServiceCalls").body().contains("{\"Key\":\"5\"}"));
        main.onBackPressed();
        settle();
        String screen = screenText(main);
        // Back on the settings screen, the stored range and the ticket count from the download
        // appear.
        assertTrue(screen, screen.contains("From " + day(0) + " to " + day(6)) && screen.contains("8 Tickets/"));
        tapText(main, "Clear cache");
        clickText(main, "Yes");
        screen = screenText(main);
        assertTrue(screen, screen.contains("0 Tickets/") && screen.contains("Last cleared: "));
    }

    @Test
    public void downloadingAgainFetchesOnlyTheRecordsChangedSince() throws Exception {
        MainActivity main = logOn();
        openSetting(main, "Offline settings");
        download(main, "1 week");
        clickText(main, "OK");
        // The stub's data is changed while holding its lock, the same lock storedCall takes when
        // reading.
        synchronized (server) {
            JSONObject call = server.getData().getJSONArray("ServiceCalls").getJSONObject(1);
            assertEquals(2, call.getInt("ServiceCallID"));
            // Moving call 2's update date to tomorrow makes it the only changed record, so the
            // next download should ask for key 2 alone.
            call.put("UpdateDate", day(1));
        }
        server.clearRequests();
        clickText(main, "Download");
        clickText(main, "OK");
        settle();
        assertTrue(screenText(main).contains("The download is complete."));
        assertEquals("{\"Keys\":[{\"Key\":\"2\"}]}", request("DataSyncServiceCalls").body());
        // None of the other data sets changed, so none of them is fetched again.
        assertFalse(requested("DataSyncOrders") || requested("DataSyncSolutions") || requested("DataSyncServiceHistorys"));
    }
}
