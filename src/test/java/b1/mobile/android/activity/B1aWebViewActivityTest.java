package b1.mobile.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;

import b1.mobile.test.AppTest;

/** Job 42: a dashboard link of the KPI page opens the dashboard activity; it logs on again when asked and closes. */
public class B1aWebViewActivityTest extends AppTest {

    @Test
    public void dashboardLinkOpensTheDashboardActivity() {
        MainActivity main = logOn();
        clickText(main, "KPI");
        settle();
        WebView kpi = view(main, "webView");
        String origin = server.getBaseAddress() + ":" + server.getPort(), dashboard = origin + "/b1a/board.html?id=9";
        assertTrue(shadowOf(kpi).getWebViewClient().shouldOverrideUrlLoading(kpi, origin + "/call??cmd=dashboard&url=" + Uri.encode(dashboard)));
        Intent open = shadowOf(main).getNextStartedActivity();
        B1aWebViewActivity activity = Robolectric.buildActivity(B1aWebViewActivity.class, open).setup().get();
        WebView web = view(activity, "webView");
        assertEquals(dashboard, shadowOf(web).getLastLoadedUrl());
        // the agent names the app as the KPI page set it, not a path of the last request
        assertTrue(web.getSettings().getUserAgentString(), web.getSettings().getUserAgentString().endsWith("; b1mobile"));

        // the page lands on the landscape's logon page: the app logs on and loads the dashboard again
        web.loadUrl(origin + "/ControlCenter/sbo.html");
        WebViewClient client = shadowOf(web).getWebViewClient();
        server.clearRequests();
        client.onPageStarted(web, origin + "/ControlCenter/sbo.html", null);
        waitUntil(() -> dashboard.equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().equals("/sld/sld.svc/LogonBySBOUser")));

        assertTrue(client.shouldOverrideUrlLoading(web, origin + "/call??cmd=closeDashboard"));
        assertTrue(activity.isFinishing());
    }
}
