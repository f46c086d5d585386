package b1.mobile.http.base;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * every api string request should derive from this one, where it can manipulate
 * the headers etc.
 */

public class ApiStringRequest extends StringRequest {

    public ApiStringRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);

    }

    /** Headers added to this request only; RetryingNetwork sends what getOtherHeaders returns. */
    protected Map<String, String> headers = new HashMap<String, String>();

    public void addOtherHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * Takes the first URL path segment: "/svc/v1/Items" splits into "", "svc", ... and gives
     * "/svc/". The added headers are returned, also when the URL is malformed.
     */
    public Map<String, String> getOtherHeaders() {
        Map<String, String> headers = null;
        try {
            URL u = new URL(getUrl());
            String path = u.getPath();
            Pattern segp = Pattern.compile("/");            
            String segment = "/" + segp.split(path)[1] + "/";
            headers = new HashMap<String, String>();
               
        } catch (MalformedURLException e) {
            return this.headers;
        }
        return this.headers;

    }

}
