/*
 * Chooses a request builder for a business object. Objects reporting isB1AObject get an
 * EntityRequestBuilder, otherwise isCRObject ones get an ObjectRequestBuilder, and all others get
 * a RestfulRequestBuilder2.
 */
package app.mobile.http;

import app.mobile.http.callback.RequestBuilder;
import b1.mobile.http.request.EntityRequestBuilder;
import b1.mobile.http.request.ObjectRequestBuilder;
import b1.mobile.http.restful.RestfulRequestBuilder2;
import b1.mobile.mbo.base.BaseBusinessObject;

public class RequestBuilderFactory {
    public static RequestBuilder create(BaseBusinessObject mbo) {
        if (mbo.isB1AObject()) {
            return new EntityRequestBuilder(mbo);
        } else if (mbo.isCRObject()) {
            return new ObjectRequestBuilder(mbo);
        } else {
            return new RestfulRequestBuilder2(mbo);
        }
    }
}
