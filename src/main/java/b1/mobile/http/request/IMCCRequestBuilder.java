/*
 * Builds plain login requests against the connection's b1a_Path with a trailing slash, setting
 * that path just before the parent's build assembles the URL.
 */
package b1.mobile.http.request;

import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.login.Connect;

import com.android.volley.Request;

public class IMCCRequestBuilder extends PlainRequestBuilder {

    public IMCCRequestBuilder(BaseBusinessObject businessObject) {
        super(businessObject);
    }

    @Override
    public Request build() {
        setPath(String.format("%s/", Connect.getInstance().b1a_Path));
        return super.build();
    }
}
