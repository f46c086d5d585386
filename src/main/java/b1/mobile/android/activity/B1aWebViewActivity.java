/*
 * Shows a server-hosted dashboard page in a full-screen WebView with JavaScript turned on.
 * onCreate replaces the default url with the intent's "url" extra, configures the view and
 * installs webViewClient, which steers navigation. A page under the control-center path triggers a
 * logon and, on success, reloads the dashboard url. A close command finishes the activity, and an
 * SSL error replaces the page with a local error message. getContentView returns null, so the
 * progress calls inherited from BaseActivity do nothing here.
 */
package b1.mobile.android.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.mobile.android.AppContext;
import b1.service.mobile.android.R;
import app.mobile.http.agent.SldConnector;
import app.mobile.util.ResourceUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class B1aWebViewActivity extends BaseActivity{
    /**
     * Default path, overwritten in onCreate by the intent's "url" extra before the first load.
     */
    String url = "sap/sbo/pervasive/IMCC/pa_src/MobileAdvanceDashboard.html?XAPPId=-1";

    /**
     * Built once when the activity is constructed, from the connection-failed string; it is shown
     * in place of any page whose SSL check fails.
     */
    String errorHtml = "<html><body>" + ResourceUtil.getStringById(R.string.ERROR_CONNECTION_FAILED) + "</body></html>";

    private WebView webView;

    @Override
    protected View getContentView() {
        return null;
    }

    protected void loadPage() {
        // Loads the field url, not the url a WebViewClient callback received, so every reload
        // returns to the dashboard page.
        webView.loadUrl(url);
    }

    protected WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The parameter url shadows the field here. Returning before super leaves the started
            // page as it is while the logon runs. The success listener reloads the dashboard, and
            // a failed logon leads to nothing further.
            if (url.contains("/ControlCenter/sbo.html")) {
                SldConnector connector = new SldConnector();
                connector.logon(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadPage();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                return;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the close command; returning false
            // lets it load every other url itself.
            if (url.contains("call??cmd=closeDashboard")) {
                B1aWebViewActivity.this.finish();
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses the page, and the inline error HTML is then loaded in its place.
            handler.cancel();
            view.loadDataWithBaseURL("", errorHtml, "text/html", "UTF-8", "");
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view,request);
        }
    };

    @Override
    public void onSessionReset() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getExtras().getString("url");
        setContentView(R.layout.special_webview_activity_layout);

        // Full-screen mode is set only on API level 21 (Lollipop) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // The user name is appended after "; " to the WebView's default user agent, so every
        // request made by this view carries it.
        settings.setUserAgentString(settings.getUserAgentString() + "; " + AppContext.getUserName());
        settings.setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(webViewClient);
        loadPage();

    }
}
