/*
 * Drives the logon screen against the test server and checks four things: the request the logon
 * sends, the input checks made before any request, the message shown for each kind of failure, and
 * the forced log-off when the same user logs on from another device. Each test uses the base class
 * helpers and reads its results from toasts, from screen text and from the requests the server
 * recorded. connectError changes the server's shared user data, so every later Connect by the
 * manager fails until another call replaces the error.
 */
package b1.mobile.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import b1.mobile.test.AppTest;

public class LogonTest extends AppTest {

    @Test
    public void companyUserLogsOnThroughTheLandscapeAndReachesTheTicketList() {
        MainActivity main = logOn();
        // The password typed by logOn must reach the landscape logon call inside the JSON body,
        // and the ticket list on screen shows that the session carried through to the app.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().equals("/sld/sld.svc/LogonBySBOUser")
                && r.body().contains("\"Password\":\"manager1\"")));
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Tickets") && screen.contains("Printer jams on every page"));
    }

    @Test
    public void missingInputIsRefusedBeforeAnyRequest() {
        LogonActivity activity = launch();
        acceptEula(activity);
        saveServerSettings(activity);
        // Drops the requests recorded while saving the settings, so the final check sees only what
        // the three refused attempts sent.
        server.clearRequests();
        assertEquals("Enter a user name.", logOnWith(activity, " ", "x"));
        assertEquals("Enter a password.", logOnWith(activity, "manager", ""));
        assertEquals("Complete the server settings first.", logOnWith(activity, "manager", "manager1"));
        // None of the three refused attempts may reach the server.
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void wrongPasswordLicenceCodesServerErrorAndNoConnectionShowTheirMessages() throws Exception {
        LogonActivity activity = launch();
        acceptEula(activity);
        saveServerSettings(activity);
        chooseFirstCompany(activity);
        assertFailure(activity, "manager", "wrong", "Wrong user name or password.");
        // Each call overwrites the ConnectError of the previous one, so the next attempt sees only
        // the newest code and status. The code -1 with status 500 falls through to the generic
        // connection message.
        connectError(-900002, 401);
        assertFailure(activity, "manager", "manager1", "Your license type does not allow this app.");
        connectError(-900001, 401);
        assertFailure(activity, "manager", "manager1", "The installation number is not valid.");
        connectError(-1, 500);
        assertFailure(activity, "manager", "manager1", "Could not connect to the server.");
        // With the server stopped no answer arrives, and the same message as in the status 500
        // case is shown.
        server.stop();
        assertFailure(activity, "manager", "manager1", "Could not connect to the server.");
    }

    @Test
    public void logonFromAnotherDeviceEndsTheSessionWithItsMessage() {
        MainActivity main = logOn();
        // Marks the manager as logged on elsewhere. Opening a ticket then makes a request in the
        // old session, and that request is what ends the session.
        server.logOnElsewhere("manager");
        clickText(main, "Printer jams on every page");
        settle();
        assertEquals("You were logged off because your user logged on from another device.", ShadowToast.getTextOfLatestToast());
        // Besides the toast, ending the session starts the logon screen again.
        assertEquals(LogonActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static String logOnWith(LogonActivity activity, String user, String password) {
        // Resets the toasts so that a toast left from an earlier attempt is not returned as this
        // attempt's message.
        ShadowToast.reset();
        type(activity, "userNameEditText", user);
        type(activity, "pwdEditText", password);
        click(activity, "logonButton");
        return ShadowToast.getTextOfLatestToast();
    }

    private static void assertFailure(LogonActivity activity, String user, String password, String message) {
        logOnWith(activity, user, password);
        // The failure dialog appears only after the server answers, so the helper waits for its
        // title before it reads the message.
        waitUntil(() -> screenText(activity).contains("Logon failed"));
        String screen = screenText(activity);
        assertTrue(screen, screen.contains(message));
        // Dismisses the dialog so that the next attempt starts from the bare logon form.
        clickText(activity, "OK");
    }

    /** The server answers the manager's Connect with this error from now on. */
    private static void connectError(long code, int status) throws Exception {
        // Holds the server's lock while changing its shared data, as the other code that reads
        // this data does.
        synchronized (server) {
            JSONArray users = server.getData().getJSONArray("Users");
            for (int i = 0; i < users.length(); i++) {
                // Only the manager's entry gets the error. For example, connectError(-900002, 401)
                // stores {"status":401,"code":-900002,"message":"Refused"} on that user.
                if (users.getJSONObject(i).getString("UserCode").equals("manager")) {
                    users.getJSONObject(i).put("ConnectError", new JSONObject().put("status", status).put("code", code).put("message", "Refused"));
                }
            }
        }
    }
}
