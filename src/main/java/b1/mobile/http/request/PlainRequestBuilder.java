/*
 * Builds the same request as EntityRequestBuilder, with the same URL, body, content type and tag,
 * but as an OtherHeadersRequest. Responses therefore go through ChooseCompanyRequest's cookie
 * capture and login retry.
 */
package b1.mobile.http.request;

import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

import com.android.volley.Request;

public class PlainRequestBuilder extends EntityRequestBuilder {

    public PlainRequestBuilder(BaseBusinessObject businessObject) {
        super(businessObject);
    }

    @Override
    public Request build() {
        OtherHeadersRequest request = new OtherHeadersRequest(method, buildUrl(), body, listener, errorListener, businessObject);

        if (!StringUtils.isEmpty(contentType)) {
            request.setBodyContentType(contentType);
        }

        if (tag != null) {
            request.setTag(this.tag);
        }

        return request;
    }
}
