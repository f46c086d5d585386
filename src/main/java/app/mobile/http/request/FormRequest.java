/*
 * Sends a string body labelled as URL-encoded form data; encoding the body and handling expired
 * sessions are left to JsonRequest.
 */
package app.mobile.http.request;

import com.android.volley.Response;

public class FormRequest extends JsonRequest {
    private String body;

    public FormRequest(int method, String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener ) {
        super(method, url,body,listener,errorListener);
        this.body=body;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded";
    }
}
