/*
 * Robolectric tests of logging on with no network after an earlier online logon of jdoe.
 * offlineLogonScreen does that online logon, saves the active network info in the static field,
 * removes the connection, restarts LogonActivity and clears the stub server's request log.
 * logOnWith then types a user and password, taps logon and returns the latest toast. The @After
 * method puts the saved network back, so later tests run online again.
 */
package b1.mobile.android.fragment.login.logonFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;

public class OfflineLogonTest extends AppTest {

    @Test
    public void withoutNetworkTheStoredUserAndPasswordLetTheUserIn() {
        LogonActivity activity = offlineLogonScreen();
        logOnWith(activity, "jdoe", "jdoe1");
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The request log was cleared after the restart, so an empty log shows the password was
        // checked against data on the device, not by the server.
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void unknownUserIsRefusedAndFiveWrongPasswordsBlockTheOfflineLogon() {
        LogonActivity activity = offlineLogonScreen();
        assertEquals("This user has no offline data on this device.", logOnWith(activity, "manager", "manager1"));
        // left runs 4, 3, 2, 1, 0, so there are five wrong tries. Each message names the attempts
        // still left, with the singular form at 1. OK closes each dialog before the next try.
        for (int left = 4; left >= 0; left--) {
            logOnWith(activity, "jdoe", "wrong");
            String screen = screenText(activity);
            assertTrue(screen, screen.contains(left == 1 ? "Wrong password. 1 attempt left." : "Wrong password. " + left + " attempts left."));
            clickText(activity, "OK");
        }
        // After the fifth failure even the right password is refused, and no MainActivity is
        // started.
        logOnWith(activity, "jdoe", "jdoe1");
        assertTrue(screenText(activity).contains("Offline logon is blocked after too many failed attempts. Log on online."));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static android.net.NetworkInfo network;

    @After
    public void reconnect() {
        if (network != null) {
            shadowOf(connectivity()).setActiveNetworkInfo(network);
        }
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** After an online logon of jdoe the device loses its network and the app starts again. */
    private static LogonActivity offlineLogonScreen() {
        logOn("jdoe", "jdoe1");
        network = connectivity().getActiveNetworkInfo();
        // A null active network is what makes the restarted app see the device as offline.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        LogonActivity activity = Robolectric.buildActivity(LogonActivity.class).setup().get();
        // Lets the timed work of the new screen run before the log is cleared, so only requests
        // made by the logon attempts are left in it.
        idleFor(1500);
        server.clearRequests();
        return activity;
    }

    private static String logOnWith(LogonActivity activity, String user, String password) {
        // Resetting first makes the return value null when this attempt shows no toast, instead of
        // an older toast.
        ShadowToast.reset();
        type(activity, "userNameEditText", user);
        type(activity, "pwdEditText", password);
        click(activity, "logonButton");
        return ShadowToast.getTextOfLatestToast();
    }
}
