/*
 * Tests logon of domain users on a server that reports single sign-on. The helper sets the
 * server's single sign-on flag and product code before launch, saves the settings and checks that
 * no company field is offered. The user then logs on with domain credentials. With product OP the
 * app logs on through the landscape service and asks it for the company user; with OD it skips
 * that lookup. A wrong password and an unknown user both get the logon error.
 */
package b1.mobile.android.fragment.login.logonFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;

public class DomainUserLogonTest extends AppTest {

    @Test
    public void domainUserLogsOnThroughTheLandscapeAfterChoosingACompany() throws Exception {
        LogonActivity activity = domainLogonScreen("OP");
        logOnWith(activity, "CORP\\jdoe", "Domain#1");
        // Waits until the company list has rows, not just until it exists.
        waitUntil(() -> view(activity, "itemListView") != null && ((ListView) view(activity, "itemListView")).getChildCount() > 0);
        clickText(activity, "OEC Computers US (SBODEMOUS)");
        click(activity, "saveButton");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The domain password goes to the landscape logon, followed by the lookup of the company
        // user.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().equals("/sld/sld0100.svc/LogonBySystemUser")
                && r.body().contains("Domain#1")));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().equals("/sld/sld0100.svc/GetSBOUserOnCompanyBySystemUser")));
    }

    @Test
    public void cloudDomainUserLogsOnWithoutAskingTheLandscapeForItsCompanyUser() throws Exception {
        LogonActivity activity = domainLogonScreen("OD");
        logOnWith(activity, "CORP\\jdoe", "Domain#1");
        waitUntil(() -> screenText(activity).contains("OEC Computers US (SBODEMOUS)"));
        clickText(activity, "OEC Computers US (SBODEMOUS)");
        click(activity, "saveButton");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With product OD no company-user lookup is made.
        assertTrue(server.getRequests().stream().noneMatch(r -> r.path().endsWith("/GetSBOUserOnCompanyBySystemUser")));
    }

    @Test
    public void wrongDomainPasswordOrUnknownUserShowTheirMessage() throws Exception {
        LogonActivity activity = domainLogonScreen("OP");
        // A known user with a wrong password and an unknown user must both get the same message.
        for (String user : new String[] {"CORP\\jdoe", "CORP\\nobody"}) {
            logOnWith(activity, user, "wrong");
            waitUntil(() -> screenText(activity).contains("Logon failed"));
            assertTrue(screenText(activity).contains("Wrong user name or password."));
            // Dismisses the error so the next round starts from the logon form.
            clickText(activity, "OK");
        }
    }

    /** A server with single sign-on: saving its address opens the domain-user logon screen. */
    private static LogonActivity domainLogonScreen(String product) throws Exception {
        startServer();
        synchronized (server) {
            // Set before launch, so saving the settings sees single sign-on and the product.
            server.getData().getJSONObject("Server").put("SSOEnabled", "true").put("Product", product);
        }
        LogonActivity activity = launch();
        acceptEula(activity);
        saveServerSettings(activity);
        // No company field: the domain-user screen does not ask for a company before the logon.
        assertTrue(view(activity, "chooseDBEditText") == null);
        return activity;
    }

    private static void logOnWith(LogonActivity activity, String user, String password) {
        type(activity, "userNameEditText", user);
        type(activity, "pwdEditText", password);
        click(activity, "logonButton");
    }
}
