/*
 * Keeps all of ChooseCompanyRequest's cookie and login handling. getOtherHeaders returns the
 * inherited headers field, and parseNetworkResponse only delegates, so Set-Cookie is still
 * recorded.
 */
package b1.mobile.http.request;

import b1.mobile.mbo.base.BaseBusinessObject;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.util.Map;

public class OtherHeadersRequest extends ChooseCompanyRequest {

    public OtherHeadersRequest(int method, String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener, BaseBusinessObject businessObject) {
        super(method, url, body, listener, errorListener, businessObject);
    }

    @Override
    public Map<String, String> getOtherHeaders() {
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }
}
