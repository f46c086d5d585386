/*
 * Extends the login-retry flow so the login carries the session cookie from this request's own
 * last response. parseNetworkResponse records Set-Cookie, and when the choose-company page
 * arrives, execute builds the login through the overridden factory steps. Objects reporting
 * isCRObject log in with an IMCCChooseCompany through an IMCCRequestBuilder; all others use a
 * plain company and a PlainRequestBuilder.
 */
package b1.mobile.http.request;

import app.mobile.http.RequestManager;
import b1.mobile.http.base.ApiStringRequest;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.login.ChooseCompany;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.IMCCChooseCompany;
import b1.mobile.mbo.login.SessionSettings;
import app.mobile.util.StringUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * Keeps the session cookie set by the server and sends it with the choose-company request.
 */
public class ChooseCompanyRequest extends BusinessObjectRequest {

    public ChooseCompanyRequest(int method, String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener, BaseBusinessObject businessObject) {
        super(method, url, body, listener, errorListener, businessObject);
    }

    /**
     * EntityRequestBuilder and the builders shown here build BusinessObjectRequest subclasses,
     * which extend ApiStringRequest, so the cast holds for them. An empty cookie adds no header.
     */
    protected static Request buildCookieRequest(EntityRequestBuilder builder, Response.Listener<String> listener, Response.ErrorListener errorListener, ChooseCompany company, String cookie) {
        Request request = buildLoginRequest(builder, listener, errorListener, company);
        if (!StringUtils.isEmpty(cookie)) {
            ((ApiStringRequest) request).addOtherHeader("Cookie", cookie);
        }
        return request;
    }

    /**
     * Sends a separate login with the caller's cookie through PlainRequestBuilder. As with every
     * login from buildLoginRequest, the listener gets null on success.
     */
    public static void send(Response.Listener<String> listener, Response.ErrorListener errorListener, String cookie) {
        ChooseCompany company = new ChooseCompany();
        company.dbServer = SessionSettings.getServerVersion();
        company.companyDB = SessionSettings.getUserName();
        company.sboUserCode = Connect.getInstance().sboUserCode;

        Request request = buildCookieRequest(new PlainRequestBuilder(company), listener, errorListener, company, cookie);

        RequestManager.getDefaultInstance().addToRequestQueue(request);
    }

    /**
     * Needs a non-null business object; the result decides which company type createCompany
     * returns.
     */
    protected boolean isCrObject() {
        return businessObject.isCRObject();
    }

    /**
     * Null until a response carrying Set-Cookie has been parsed; each such response replaces it.
     */
    protected String cookie;

    @Override
    protected void execute() {
        ChooseCompany company = createCompany();
        company.dbServer = SessionSettings.getServerVersion();
        company.companyDB = SessionSettings.getUserName();
        company.sboUserCode = Connect.getInstance().sboUserCode;

        Request[] request = new Request[1];
        request[0] = createRequest(createBuilder(company), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                resumeRequest();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                resumeRequestOnError();
            }
        }, company);
        RequestManager.getDefaultInstance().addToRequestQueue(request[0]);
    }

    @Override
    protected ChooseCompany createCompany() {
        if (isCrObject()) {
            return new IMCCChooseCompany();
        } else {
            return new ChooseCompany();
        }
    }

    @Override
    protected EntityRequestBuilder createBuilder(ChooseCompany company) {
        if (company instanceof IMCCChooseCompany) {
            return new IMCCRequestBuilder(company);
        } else {
            return new PlainRequestBuilder(company);
        }
    }

    @Override
    protected Request createRequest(EntityRequestBuilder builder, Response.Listener<String> listener, Response.ErrorListener errorListener, ChooseCompany company) {
        return buildCookieRequest(builder, listener, errorListener, company, cookie);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Volley parses responses on its network thread before delivering them, so the cookie is
        // stored before deliverResponse can call execute and read it.
        Map<String, String> headers = response.headers;

        if (headers != null && headers.containsKey("Set-Cookie")) {
            cookie = headers.get("Set-Cookie");
        }

        return super.parseNetworkResponse(response);
    }
}
