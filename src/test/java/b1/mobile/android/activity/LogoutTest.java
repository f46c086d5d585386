/*
 * Checks that logging off from Settings ends the session on the server and returns to a logon
 * screen that remembers the user and the company. The test opens the settings menu and taps the
 * log-off entry. It then runs the finishing main activity through pause, stop and destroy by hand,
 * checks the two logout calls, and finally builds the logon activity from the intent that main
 * started.
 */
package b1.mobile.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;

import b1.mobile.test.AppTest;

public class LogoutTest extends AppTest {

    @Test
    public void logOffInSettingsEndsTheSessionAndShowsTheLogonScreen() {
        MainActivity main = logOn();
        // Only requests from the log-off onward are checked.
        server.clearRequests();
        click(main, "actionbar_settings");
        settle();
        tapText(main, "Log off");
        settle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LogonActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Runs the rest of main's lifecycle by hand. The logout calls are checked only after this,
        // so either one may be sent from these callbacks.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnDestroy(main);
        assertTrue(server.getRequests().stream().anyMatch(r -> r.method().equals("POST") && r.path().equals("/mobileservice/Logout")));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.method().equals("GET") && r.path().equals("/mobileservice/logout")));
        // Built from the recorded intent, so the logon screen receives whatever main put into it.
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, next).setup().get();
        // Lets the 1500 ms splash delay pass, the same wait that StartTest uses.
        idleFor(1500);
        String screen = screenText(logon);
        // A logon button without the server field means the first-run settings form is not shown
        // again.
        assertTrue(screen, view(logon, "logonButton") != null && view(logon, "serverEditText") == null);
        assertTrue(screen, screen.contains("manager") && screen.contains("OEC Computers US (SBODEMOUS)"));
    }
}
