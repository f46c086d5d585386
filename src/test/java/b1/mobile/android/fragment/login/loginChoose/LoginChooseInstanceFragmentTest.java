/*
 * Covers a server that gives out login information only after a logon. Saving the address makes
 * the app log on first. The user then picks a database instance and after it a company from lists.
 * The final logon request must carry both choices.
 */
package b1.mobile.android.fragment.login.loginChoose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;

public class LoginChooseInstanceFragmentTest extends AppTest {

    @Test
    public void companyIsChosenFromTheLandscapeWhenTheServerTellsItOnlyAfterALogon() throws Exception {
        startServer();
        // The server data is changed under its lock.
        synchronized (server) {
            server.getData().getJSONObject("Server").put("LoginInformationNeedsLogon", "true");
        }
        LogonActivity activity = launch();
        acceptEula(activity);
        type(activity, "serverEditText", server.getBaseAddress());
        type(activity, "portEditText", String.valueOf(server.getPort()));
        click(activity, "saveButton");
        // Saving the settings must trigger a logon before any company can be listed.
        waitUntil(() -> server.getRequests().stream().anyMatch(r -> r.path().endsWith("/LogonBySBOUser")));
        settle();
        type(activity, "userNameEditText", "manager");
        click(activity, "chooseDBEditText");
        // Tapping the company field lists the instances first.
        waitUntil(() -> screenText(activity).contains("HANA01:30015"));
        clickText(activity, "HANA01:30015");
        click(activity, "saveButton");
        // Saving the chosen instance leads to the company list for that instance.
        waitUntil(() -> screenText(activity).contains("SBODEMODE"));
        clickText(activity, "SBODEMODE");
        click(activity, "saveButton");
        assertTrue(screenText(activity).contains("SBODEMODE"));
        type(activity, "pwdEditText", "manager1");
        click(activity, "logonButton");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The final logon names both the chosen company database and the chosen instance.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().endsWith("/LogonBySBOUser")
                && r.body().contains("\"CompanyDB\":\"SBODEMODE\"") && r.body().contains("\"DBInstance\":\"HANA01:30015\"")));
    }
}
