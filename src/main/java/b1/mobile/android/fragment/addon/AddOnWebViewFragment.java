/*
 * Shows an add-on's web page and answers the page's special URLs. `onCreate` reads the `AddOn`
 * from the arguments, and `onActivityCreated` builds `url` from it and turns on JavaScript before
 * the base class runs. The page-start and URL-loading callbacks of `AddOnWebViewClient` check each
 * URL with `SapUriMatcher`. An environment URI is answered by running `getEnvironmentInfo` in the
 * page with the subclass's `getVersion`. A call URI goes to `onResultUrl` or backs out of the
 * screen, depending on the "IsFromMenu" argument. `onCreateView` reads that argument into
 * `fromMenu`, and `onPageStarted` rewrites it.
 */
package b1.mobile.android.fragment.addon;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.mobile.annotation.ClassInfo;
import b1.mobile.android.fragment.b1a.B1aWebViewFragment;
import b1.mobile.businesslogic.uri.SapUriMatcher;
import b1.mobile.mbo.common.AddOn;

@ClassInfo(description="getTitle")
public abstract class AddOnWebViewFragment extends B1aWebViewFragment {

    /**
     * Set from the "ADDON_KEY" argument in `onCreate`; `getTitle` and `onActivityCreated`
     * dereference it, so `onCreate` must have run first.
     */
    AddOn addOn;

    /**
     * Copy of the "IsFromMenu" argument taken in `onCreateView`; `onPageStarted` writes the
     * argument bundle, not this field, so a change only shows after the next view creation.
     */
    private boolean fromMenu = false;

    /**
     * Sent to the page as the appversion value whenever it requests environment info.
     */
    public abstract String getVersion();

    public void readAddOnArguments(Bundle arg) {
        addOn = (AddOn) arg.getSerializable("ADDON_KEY");
    }

    protected class AddOnWebViewClient extends B1aWebClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // On a call URI with `fromMenu` true, the URL goes to `onResultUrl` and the argument
            // flips to false; otherwise the argument flips to true and the activity handles a back
            // press.
            if (SapUriMatcher.isCallUri(url)) {
                if (fromMenu){
                    onResultUrl(url);
                    getArguments().putBoolean("IsFromMenu", false);
                }else {
                    getArguments().putBoolean("IsFromMenu", true);
                    getActivity().onBackPressed();

                }

            } else if (SapUriMatcher.isEnvironmentUri(url)) {
                // With `getVersion` returning "1.0.11" this loads
                // javascript:getEnvironmentInfo({'appname':'sapb1sales','appversion':'1.0.11'}),
                // which evaluates in the current page.
                webView.loadUrl(String.format(
                        "javascript:getEnvironmentInfo({'appname':'sapb1sales','appversion':'%s'})", getVersion()));
            } else {
                super.onPageStarted(view, url, favicon);
            }

        }

        /**
         * Empty hook that subclasses override to handle a call URI.
         */
        protected void onResultUrl(String url) {

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A failing call URI is replaced by a blank page instead of the base error handling.
            if (SapUriMatcher.isCallUri(failingUrl)) {
                view.loadUrl("about:blank");
                return;
            }

            // Proceed with default error handling.
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the URL itself; any other URL returns
            // false and loads normally.
            if (SapUriMatcher.isCallUri(url)) {
                onResultUrl(url);
                return true;
            } else if (SapUriMatcher.isEnvironmentUri(url)) {
                webView.loadUrl(String.format(
                        "javascript:getEnvironmentInfo({'appname':'sapb1sales','appversion':'%s'})", getVersion()));
                return true;
            }

            return false;
        }
    }

    @Override
    protected B1aWebClient newWebViewClient() {
        return new AddOnWebViewClient();
    }

    public String getTitle(){
        return addOn.description;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        if (!addOn.url.contains("://")){
            url = String.format("http://%s", addOn.url);
        }else{
            url = addOn.url;
        }

        // Debugging of web contents is switched on only when the app's `ApplicationInfo` has
        // `FLAG_DEBUGGABLE` set.
        webView.setWebContentsDebuggingEnabled(
                (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);


        // `url` and the JavaScript setting are in place before the base class's
        // `onActivityCreated` runs.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        readAddOnArguments(getArguments());

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read again on every view creation, so a value that `onPageStarted` wrote into the
        // arguments takes effect here.
        fromMenu = getArguments().getBoolean("IsFromMenu");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
