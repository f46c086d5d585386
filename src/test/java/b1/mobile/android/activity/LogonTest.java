package b1.mobile.android.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import b1.mobile.test.AppTest;

public class LogonTest extends AppTest {

    @Test
    public void companyUserLogsOnThroughTheLandscapeAndReachesTheTicketList() {
        MainActivity main = logOn();
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().equals("/sld/sld.svc/LogonBySBOUser")
                && r.body().contains("\"Password\":\"manager1\"")));
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Tickets") && screen.contains("Printer jams on every page"));
    }
}
