/*
 * Shows a web dashboard in a WebView after refreshing its session cookies. On activity creation,
 * login fetches a path; on success or on error, clearCookies wipes every WebView cookie. Only in
 * the removal callback does loadDashboard copy the app's "/sld/" cookie onto the SSO endpoint and
 * load url. B1aWebClient steers navigation: dashboard call links open a new activity, XS and
 * control-center pages restart the cookie or logon cycle, and a company-choice page triggers a
 * request that reloads the dashboard. A subclass must set url before onActivityCreated, and
 * webView exists only after onCreateView.
 */
package b1.mobile.android.fragment.b1a;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.mobile.android.AppContext;
import b1.mobile.android.activity.B1aWebViewActivity;
import b1.service.mobile.android.R;
import app.mobile.http.agent.SldConnector;
import b1.mobile.http.request.ChooseCompanyRequest;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.SessionSettings;
import app.mobile.util.ResourceUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class B1aWebViewFragment extends Fragment{

    /**
     * Built once when the class is initialised, so the message uses the string resource available
     * at that moment.
     */
    private static final String errorHtml = "<html><body><font size=\"15px\">" +
            ResourceUtil.getStringById(R.string.INVALID_CERTIFICATION) +
            "</font></body></html>";

    protected View rootView;

    /**
     * Subclasses may replace this before calling super.onCreateView, which inflates it.
     */
    protected int layoutId = R.layout.b1a_webview_fragment;

    protected WebView webView;
    /**
     * Stays empty until a subclass sets it. loadDashboard loads it, and onPageFinished compares
     * finished pages against it.
     */
    protected String url = "";
    protected boolean loginRequired = true;

    /**
     * Hook for subclasses to supply their own client; onCreateView calls it once.
     */
    protected B1aWebClient newWebViewClient() {
        return new B1aWebClient();
    };

    /**
     * The fetched path is ignored; success only triggers the cookie reset and then the dashboard
     * load. On error the same reset and load still run. When login is not required, nothing is
     * loaded here.
     */
    protected void login() {
        if (loginRequired) {
            new SldConnector().fetchB1aPath(Connect.getInstance().sld_Path, SessionSettings.getServerVersion(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String sld_Path) {
                            clearCookies();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            clearCookies();
                        }
                    });
            } }

    protected void clearCookies() {
        // Removal is asynchronous, so the dashboard is requested only inside the callback, after
        // the cookies are gone.
        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                loadDashboard();
            }
        });
    }

    protected void loadDashboard() {
        // Passing true also drops disk-cached files, so the dashboard is fetched fresh.
        webView.clearCache(true);
        CookieManager cookieManager = CookieManager.getInstance();
        String sldCookies = AppContext.getApplication().getCookieValue("/sld/");
        // Requests that the page makes to this SSO endpoint then carry the app's own session
        // cookie.
        cookieManager.setCookie(Connect.getInstance().sld_Path + "/sld/saml2/idp/sso", sldCookies);
        webView.loadUrl(url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, because the load path uses webView.
        login();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // webView is looked up in this layout, so layoutId must name a layout that holds
        // R.id.webView.
        rootView = inflater.inflate(layoutId, container, false);
        webView = (WebView) rootView.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        String appUserAgent = webSettings.getUserAgentString();
        // Sets a global user name to a fixed value. The user agent becomes the default agent
        // followed by "; b1mobile".
        AppContext.setUserName("b1mobile");
        webSettings.setUserAgentString(appUserAgent + "; " + AppContext.getUserName());
        webSettings.setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(newWebViewClient());
        setHasOptionsMenu(true);

        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, "");

        return rootView;

    }

    public class B1aWebClient extends WebViewClient {
        /**
         * Starts true and is cleared after the first capture, so cookie keeps only the cookies
         * from the first finished load of the fragment's url.
         */
        private boolean cookieCaptured = true;
        /**
         * Stays null until the dashboard url has finished loading once; it is sent with the
         * company-choice request.
         */
        private String cookie;

        protected B1aWebClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // A link carrying a non-empty url query parameter, such as "x", opens
            // B1aWebViewActivity with extra url "x". Without that parameter the click is dropped.
            // Returning true stops the WebView from navigating itself.
            if(url.contains("call??cmd=dashboard")) {
                Uri uri = Uri.parse(url);
                String params = uri.getQueryParameter("url");
                if(params!=null && !params.equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), B1aWebViewActivity.class);
                    intent.putExtra("url", params);
                    startActivity(intent);
                }
                return true;
            }else if (url.contains("/hana/xs")) {
                // reload the dashboard with fresh cookies instead of opening the XS page
                clearCookies();
                return true;
            }else if (url.contains("choose_company")) {
                // Company-choice navigations are blocked here; onPageFinished handles that page
                // instead.
                return true;
            }else {
                // Any other URL loads normally in this WebView.
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Matched when loading starts: a successful logon reloads the dashboard, and a failed
            // logon leaves the page as it is.
            if (url.contains("/ControlCenter/sbo.html")) {
                // log on again, then reload the dashboard
                SldConnector sldConnector = new SldConnector();
                sldConnector.logon(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ssoToken) {
                        loadDashboard();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {}
                });
            } else if (url.contains("/hana/xs")) {
                // reload the dashboard with fresh cookies instead of opening the XS page
                clearCookies();
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            // When the company-choice page finishes, the captured cookie goes with the request.
            // Success reloads the dashboard, and failure shows the error in a long toast.
            if (url.contains("choose_company")) {
                ChooseCompanyRequest.send(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadDashboard();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(webView.getContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }

                }, cookie);
            } else if (cookieCaptured && url.equalsIgnoreCase(B1aWebViewFragment.this.url)) {
                // Capturing happens only when the finished URL equals the fragment's url, ignoring
                // case, as with loadDashboard's own load.
                cookie = CookieManager.getInstance().getCookie(url);
                cookieCaptured = false;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
            // Every certificate error cancels the load and shows errorHtml in place of the page.
            handler.cancel();
            view.loadDataWithBaseURL("", errorHtml, "text/html", "UTF-8", "");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
        }
    }
}
