/*
 * Tests saving the server settings. A valid address fetches the login information and moves on to
 * the logon screen. An empty address, an empty or zero port and a non-https address are each
 * refused with a toast, and no request is sent. An unreachable port fails with a connection
 * message and the settings screen stays.
 */
package b1.mobile.android.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.test.AppTest;

public class LoginSettingFragmentTest extends AppTest {

    @Test
    public void savedAddressFetchesTheLoginInformationAndOpensTheLogonScreen() {
        LogonActivity activity = launch();
        acceptEula(activity);
        saveServerSettings(activity);
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().equals("/mobileservice/LoginInformation")));
        assertTrue(view(activity, "logonButton") != null);
        assertTrue(screenText(activity).contains("Choose company"));
    }

    @Test
    public void emptyWrongOrUnreachableFieldsAreRefusedWithAMessage() throws Exception {
        LogonActivity activity = launch();
        acceptEula(activity);
        assertEquals("Enter a server address.", save(activity, "", "443"));
        assertEquals("Enter a port.", save(activity, "https://127.0.0.1", ""));
        assertEquals("Enter a port.", save(activity, "https://127.0.0.1", "0"));
        assertEquals("The server address is not valid. Use an https address.", save(activity, "http://127.0.0.1", "443"));
        // The four refusals are decided on the device, so none of them reaches the server.
        assertTrue(server.getRequests().isEmpty());
        int closed;
        // Binds an ephemeral port and closes it at once, which leaves a local port with nothing
        // listening, so the connection attempt fails.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        save(activity, "https://127.0.0.1", String.valueOf(closed));
        waitUntil(() -> screenText(activity).contains("Logon failed"));
        assertTrue(screenText(activity).contains("Could not connect to the server."));
        // After the failure the settings screen is still shown.
        assertTrue(view(activity, "serverEditText") != null);
    }

    private static String save(LogonActivity activity, String address, String port) {
        // Reset first, so the returned text comes from this save only.
        ShadowToast.reset();
        type(activity, "serverEditText", address);
        type(activity, "portEditText", port);
        click(activity, "saveButton");
        return ShadowToast.getTextOfLatestToast();
    }
}
