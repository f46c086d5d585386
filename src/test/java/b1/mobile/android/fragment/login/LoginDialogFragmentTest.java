/*
 * Checks the re-logon dialog shown when a request hits an expired session. With the right password
 * the app logs on again and repeats the request, so the ticket is fetched twice and the dialog
 * closes. With a wrong password it shows the error as a toast, starts the logon screen and
 * finishes the main activity.
 */
package b1.mobile.android.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;

public class LoginDialogFragmentTest extends AppTest {

    @Test
    public void expiredSessionAsksForThePasswordAndThenReplaysTheRequest() {
        MainActivity main = logOn();
        server.expireSessions(true);
        // Cleared so the request counts below see only traffic after the session expired.
        server.clearRequests();
        clickText(main, "Printer jams on every page");
        // The dialog's password field appearing shows that the expiry was detected.
        waitUntil(() -> view(main, "pwd") != null);
        assertTrue(screenText(main).contains("Log on\n"));
        // The dialog names the current user.
        assertTrue(screenText(main).contains("manager"));
        type(main, "pwd", "manager1");
        clickText(main, "OK");
        settle();
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().endsWith("/LogonBySBOUser") && r.body().contains("manager1")));
        // Two ticket requests: the one refused for the expired session, and its replay after the
        // logon.
        assertTrue(server.getRequests().stream().filter(r -> r.path().equals("/mobileservice/ServiceCall")).count() == 2);
        String screen = screenText(main);
        assertTrue(screen, view(main, "pwd") == null && screen.contains("Printer jams on every page"));
    }

    @Test
    public void wrongPasswordInTheDialogEndsTheSessionWithItsMessage() {
        MainActivity main = logOn();
        server.expireSessions(true);
        clickText(main, "Printer jams on every page");
        waitUntil(() -> view(main, "pwd") != null);
        type(main, "pwd", "wrong");
        clickText(main, "OK");
        settle();
        assertEquals("Wrong user name or password.", ShadowToast.getTextOfLatestToast());
        // A failed re-logon leaves the main screen and sends the user back to the logon activity.
        assertEquals(LogonActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
