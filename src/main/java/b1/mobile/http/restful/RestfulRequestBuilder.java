/*
 * Builds a SamlRequest from the inherited builder state and URL, sets the tag only when one was
 * given, then applies the inherited header step.
 */
package b1.mobile.http.restful;

import b1.mobile.mbo.base.BaseBusinessObject;

import com.android.volley.Request;

public class RestfulRequestBuilder extends RestfulRequestBuilder2 {

    public RestfulRequestBuilder(BaseBusinessObject bbo) {
        super(bbo);
    }

    @Override
    public Request build() {
        Request request = new SamlRequest(method, buildUrl(), body, listener, errorListener,
                this.businessObject);

        if (tag != null) {
            request.setTag(tag);
        }

        addHeaders(request);


        return request;
    }
}
