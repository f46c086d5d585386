/*
 * Opens an add-on page and the online help from Settings and checks what their web view loads. The
 * add-on's request for the app environment is simulated by passing the custom-scheme URL to the
 * web view client. The client must claim that URL and answer by loading a JavaScript call that
 * carries the environment. A back press returns to Settings before help is opened.
 */
package b1.mobile.android.fragment.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;

/** Job 42: an add-on's web view and the online help, both from Settings. */
public class AddOnWebViewTest extends AppTest {

    @Test
    public void addOnPageAsksForTheAppEnvironmentAndHelpOpens() {
        MainActivity main = logOn();
        click(main, "actionbar_settings");
        settle();
        clickText(main, "Safety checklist");
        settle();
        WebView web = view(main, "webView");
        assertEquals("https://127.0.0.1/addons/safety.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(screenText(main).contains("Safety checklist"));
        // A true result means the app handles this URL itself instead of letting the web view load
        // it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sapb1://environment"));
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:getEnvironmentInfo(") && answer.contains("'appversion':'1.0.11'"));

        main.onBackPressed();
        // A short idle lets the back navigation finish before Settings is tapped again.
        idleFor(10);
        clickText(main, "Online help");
        settle();
        String help = shadowOf((WebView) view(main, "webView")).getLastLoadedUrl();
        assertTrue(help, help.startsWith("https://help.") && screenText(main).contains("Online help"));
    }
}
