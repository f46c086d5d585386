/*
 * Holds shared state and chaining setters for request builders tied to one business object. Each
 * setter stores its value and returns this. Subclasses supply setUrl and build, which read these
 * protected fields.
 */
package b1.mobile.http.base;

import app.mobile.http.callback.RequestBuilder;
import b1.mobile.mbo.base.BaseBusinessObject;

import com.android.volley.Request;
import com.android.volley.Response;

public abstract class AbstractRequestBuilder implements RequestBuilder {
    protected final BaseBusinessObject businessObject;

    /**
     * Requests default to GET unless setMethod is called.
     */
    protected int method = Request.Method.GET;
    protected Object tag;
    protected Response.Listener listener;
    protected Response.ErrorListener errorListener;
    protected String target;
    protected String path;

    public AbstractRequestBuilder(BaseBusinessObject bbo) {
        businessObject = bbo;
    }

    @Override
    public RequestBuilder setMethod(int method) {
        this.method = method;
        return this;
    }

    @Override
    public RequestBuilder setErrorListener(Response.ErrorListener el) {
        errorListener = el;
        return this;
    }

    @Override
    public RequestBuilder setListener(Response.Listener l) {
        listener = l;
        return this;
    }

    @Override
    public RequestBuilder setTarget(String target) {
        this.target = target;
        return this;
    }

    /**
     * Reachable only through this class type. The interface setters return RequestBuilder, so call
     * this one first in a chain.
     */
    public RequestBuilder setPath(String path) {
        this.path = path;
        return this;
    }



}
