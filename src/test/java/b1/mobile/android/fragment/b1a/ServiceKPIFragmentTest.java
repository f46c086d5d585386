/*
 * Checks that the KPI tab loads the dashboard page whose app id comes from the user's basic data,
 * and that the web view shares the landscape session through a cookie. basicData is changed before
 * logOn, so the new value is in place when the app reads it.
 */
package b1.mobile.android.fragment.b1a;

import static app.mobile.android.fragment.ticket.TicketListFragmentTest.basicData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Test;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;

public class ServiceKPIFragmentTest extends AppTest {

    @Test
    public void kpiTabShowsTheTechniciansDashboardWithTheLandscapeSession() throws Exception {
        // The value becomes XAPPId in the page URL, so -7 yields ...?XAPPId=-7.
        basicData().put("AdvancedDashBoard", "-7");
        MainActivity main = logOn();
        clickText(main, "KPI");
        settle();
        WebView web = view(main, "webView");
        String origin = server.getBaseAddress() + ":" + server.getPort();
        assertEquals(origin + "/sap/sbo/pervasive/IMCC/pa_src/MobileAdvanceDashboard.html?XAPPId=-7", shadowOf(web).getLastLoadedUrl());
        // The session cookie must be set for the landscape sign-on path on the same host and port
        // as the page.
        String cookies = CookieManager.getInstance().getCookie(origin + "/sld/saml2/idp/sso");
        assertTrue(cookies, cookies != null && cookies.contains("SLDSESSION="));
    }
}
