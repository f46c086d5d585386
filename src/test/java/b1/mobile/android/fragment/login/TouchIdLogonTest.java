/*
 * Tests fingerprint logon on a simulated reader with one enrolled finger. Both tests log on with a
 * password, switch fingerprint logon on in the settings and confirm it with a successful scan. The
 * first test then logs off and uses the fingerprint on the logon screen: a failed scan keeps the
 * prompt, and a success logs on with the stored password. The second test lets the session expire
 * and checks that the re-logon asks for the fingerprint and replays the ticket request. The
 * helpers find a settings row by its visible title and climb its parents to reach its switch.
 */
package b1.mobile.android.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;

public class TouchIdLogonTest extends AppTest {

    @Test
    public void fingerprintSwitchedOnInSettingsLogsOnWithTheStoredPassword() {
        // The reader is set up before logging on, so the app sees it from the start.
        ShadowFingerprintManager finger = fingerprintReader();
        MainActivity main = logOnAndSwitchFingerprintOn(finger);
        tapText(main, "Log off");
        settle();
        // The next screen is built from the intent that log off started, as the system would build
        // it.
        Intent next = shadowOf(main).getNextStartedActivity();
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, next).setup().get();
        // Gives the logon screen time to show the stored user and company.
        idleFor(1500);
        assertTrue(screenText(logon), screenText(logon).contains("Log on as manager (OEC Computers US)"));
        // Cleared so the logon check below sees only the fingerprint logon.
        server.clearRequests();
        click(logon, "touch_mode");
        // A failed scan must leave the prompt's text view in place.
        finger.authenticationFails();
        assertTrue(view(logon, "touch_id_input_tv") != null);
        finger.authenticationSucceeds();
        waitUntil(() -> shadowOf(logon).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(logon).getNextStartedActivity().getComponent().getClassName());
        // The logon request carries the password that was stored when fingerprint logon was
        // switched on.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().endsWith("/LogonBySBOUser") && r.body().contains("manager1")));
    }

    @Test
    public void withTheFingerprintOnTheReLogonAsksForTheFingerprintAndReplaysTheRequest() {
        ShadowFingerprintManager finger = fingerprintReader();
        MainActivity main = logOnAndSwitchFingerprintOn(finger);
        // Leaves the settings so the ticket text is on screen again.
        main.onBackPressed();
        settle();
        server.expireSessions(true);
        server.clearRequests();
        clickText(main, "Printer jams on every page");
        // The fingerprint prompt's cancel view shows that the re-logon uses the fingerprint
        // instead of the password dialog.
        waitUntil(() -> view(main, "touch_id_cancel_tv") != null);
        finger.authenticationSucceeds();
        settle();
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().endsWith("/LogonBySBOUser") && r.body().contains("manager1")));
        // Two ticket requests: the expired one and its replay.
        assertTrue(server.getRequests().stream().filter(r -> r.path().equals("/mobileservice/ServiceCall")).count() == 2);
    }

    private static MainActivity logOnAndSwitchFingerprintOn(ShadowFingerprintManager finger) {
        MainActivity main = logOn();
        click(main, "actionbar_settings");
        settle();
        switchRow(main, "Fingerprint logon");
        // Switching fingerprint logon on needs a scan, and this one succeeds.
        finger.authenticationSucceeds();
        idleFor(10);
        return main;
    }

    /** A device with a fingerprint reader and one enrolled finger. */
    private static ShadowFingerprintManager fingerprintReader() {
        // Sets the fingerprint feature flag as well as the hardware and enrolment state, with one
        // finger enrolled.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager finger = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        return finger;
    }

    /** Flips the switch of the settings row with that title. */
    private static void switchRow(MainActivity main, String title) {
        // The switch view id is looked up by resource name at run time.
        int id = main.getResources().getIdentifier("switcher", "id", main.getPackageName());
        // Climbs from the title through its parents to the first ancestor that holds a switch, so
        // the switch of that row is clicked and not one from another row.
        for (View row = findTitle(main.getWindow().getDecorView(), title); row != null; row = (View) row.getParent()) {
            if (row.findViewById(id) != null) {
                row.findViewById(id).performClick();
                idleFor(10);
                return;
            }
        }
        // Fails the test when the title is not shown or no ancestor holds a switch.
        throw new AssertionError("no switch for " + title);
    }

    private static View findTitle(View v, String title) {
        // Only shown text views count, so hidden copies of the title are skipped; contentEquals
        // compares against any CharSequence.
        if (v instanceof android.widget.TextView && v.isShown() && title.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        // Searches depth-first in child order, and the first match wins.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findTitle(((android.view.ViewGroup) v).getChildAt(i), title);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
