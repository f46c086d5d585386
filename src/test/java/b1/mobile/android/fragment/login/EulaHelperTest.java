/*
 * Covers the licence dialog shown at first launch. Accept starts disabled; accepting closes the
 * dialog, writes false to the first-use flag in shared preferences and reveals the server
 * settings. Declining finishes the activity and leaves the flag set, so the licence shows again on
 * the next launch.
 */
package b1.mobile.android.fragment.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.test.AppTest;

public class EulaHelperTest extends AppTest {

    @Test
    public void acceptWorksOnlyAfterScrollingToTheEndAndIsRemembered() {
        LogonActivity activity = launch();
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(screenText(activity).contains("End user license agreement"));
        // The accept button is disabled right after launch.
        assertFalse(eula.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        acceptEula(activity);
        assertFalse(eula.isShowing());
        // The flag reads as true when absent, so false proves that acceptance was written.
        assertFalse(activity.getSharedPreferences("B1Prefs", 0).getBoolean("isFirstTimeUse", true));
        assertTrue(view(activity, "serverEditText") != null);
    }

    @Test
    public void declineClosesTheAppAndTheLicenceComesBackNextTime() {
        LogonActivity activity = launch();
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(eula.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        // Lets the main looper run the decline's effects before the checks.
        idleFor(10);
        assertTrue(activity.isFinishing());
        // Still true after declining, which is why the next launch shows the licence again.
        assertTrue(activity.getSharedPreferences("B1Prefs", 0).getBoolean("isFirstTimeUse", true));
        LogonActivity again = launch();
        assertTrue(screenText(again).contains("End user license agreement"));
    }
}
