/*
 * Fluent contract for configuring and then building a Volley request: each setter returns the
 * builder, so calls chain up to build.
 */
package app.mobile.http.callback;

import com.android.volley.Request;
import com.android.volley.Response;

public interface RequestBuilder {
    public RequestBuilder setMethod(int method);
    public RequestBuilder setErrorListener(Response.ErrorListener el);
    public RequestBuilder setListener(Response.Listener l);
    public RequestBuilder setTarget(String target);
    public RequestBuilder setUrl(String url);
    public Request build();
}
