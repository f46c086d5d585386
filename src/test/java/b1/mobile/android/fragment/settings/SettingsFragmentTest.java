/*
 * Checks that the settings screen lists the user, the add-on rows and the setting rows in order.
 * Opening an add-on row loads its page into a WebView.
 */
package b1.mobile.android.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

import b1.mobile.android.activity.MainActivity;

public class SettingsFragmentTest extends OfflineAppTest {

    @Test
    public void settingsShowTheUserTheAddOnsAndTheSettingRows() {
        MainActivity main = logOn();
        click(main, "actionbar_settings");
        settle();
        String screen = screenText(main);
        // Joining the rows with newlines checks their order, not only that each one is there.
        assertTrue(screen, screen.contains("manager\nParts catalogue\nSafety checklist\nOffline settings\n"
                + "User-defined field settings\nOnline help\nLog off\nSettings"));
        clickText(main, "Parts catalogue");
        settle();
        WebView web = view(main, "webView");
        // The URL is read from the WebView's shadow, so the test checks only the address handed to
        // it.
        assertEquals("https://127.0.0.1/addons/parts.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(screenText(main).contains("Parts catalogue"));
    }
}
