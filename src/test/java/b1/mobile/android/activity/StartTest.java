/*
 * Checks the splash text, and that on a first launch the screen moves on, after 1500 ms of idle
 * time, to the logon form with its server settings field.
 */
package b1.mobile.android.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import b1.mobile.test.AppTest;

public class StartTest extends AppTest {

    @Test
    public void splashShowsAppVersionAndCopyrightThenTheFirstRunSettings() {
        LogonActivity activity = Robolectric.buildActivity(LogonActivity.class).setup().get();
        String splash = screenText(activity);
        assertTrue(splash, splash.contains("Service\n") && splash.contains("Version 1.0") && splash.contains("© 2020"));
        // The splash stays up until the looper has idled past its delay, so the form is checked
        // only after this wait.
        idleFor(1500);
        assertTrue(view(activity, "serverEditText") != null);
        assertTrue(view(activity, "logonButton") != null);
    }
}
