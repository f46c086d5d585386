/*
 * Builds ChooseCompanyRequests against the connection's b1a_Path with no trailing slash, so cookie
 * capture and login retry apply to these requests.
 */
package b1.mobile.http.request;

import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.login.Connect;
import b1.mobile.json.ReportParamSerializer;
import app.mobile.util.Logger;
import app.mobile.util.StringUtils;

import com.android.volley.Request;

/**
 * Volley request builder wrapper.
 */
public class ObjectRequestBuilder extends EntityRequestBuilder {
    public ObjectRequestBuilder(BaseBusinessObject businessObject) {
        super(businessObject);
    }

    @Override
    public Request build() {
        setPath(String.format("%s", Connect.getInstance().b1a_Path));

        // The body is replaced by the report-parameter serialization, overriding anything
        // setMethod or setTarget stored. If serialization fails, the error is logged and the
        // earlier body is sent.
        ReportParamSerializer serializer = new ReportParamSerializer(this.businessObject);

        try {
            body = serializer.serialize();
        } catch (IllegalAccessException e) {
            Logger.error(e, e.getMessage());
        }

        ChooseCompanyRequest request = new ChooseCompanyRequest(
                method,
                buildUrl(),
                body,
                listener, errorListener, businessObject);

        if (!StringUtils.isEmpty(contentType)) {
            request.setBodyContentType(contentType);
        }

        if (tag != null) {
            request.setTag(this.tag);
        }

        return request;
    }
}
