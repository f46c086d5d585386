/*
 * Sends a business object's request and handles the reply. A plain response is parsed into the
 * business object before the listener gets the raw text. A choose-company page or a SAML request
 * triggers a login round, after which this same request is queued again. execute builds the login
 * through the overridable createCompany, createBuilder and createRequest steps, so subclasses can
 * change how login is sent without touching response handling.
 */
package b1.mobile.http.request;

import app.mobile.http.RequestManager;
import app.mobile.http.agent.SldConnector;
import app.mobile.http.agent.saml.AgentQuery;
import b1.mobile.http.base.ApiStringRequest;
import b1.mobile.mbo.analytics.SerializedCrystalReportParamList;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.login.ChooseCompany;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.SessionSettings;
import app.mobile.util.StringUtils;
import app.mobile.util.UrlUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessObjectRequest extends ApiStringRequest {
    protected final BaseBusinessObject businessObject;
    private String bodyContentType;

    public BusinessObjectRequest(int method, String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener, BaseBusinessObject businessObject) {
        super(method, url, listener, errorListener);
        this.body = body;
        this.businessObject = businessObject;
        this.bodyContentType = "application/json; charset=" + getParamsEncoding();
        setShouldCache(false);

        // Sets a 60000 ms timeout, zero retries and no backoff, so a timed-out request fails at
        // once rather than being sent again.
        setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                0f
        ));
    }

    /**
     * Builds a form-encoded login post from the company fields, e.g.
     * dbserver_name=a&company_database_name=b&sbo_user_code=c, with each value URL-encoded. On
     * EntityRequestBuilder, setTarget replaces the body and setUrl sets the content type.
     * setTarget must follow setMethod, which would otherwise overwrite the form with a serialized
     * body. The caller's listener receives null, not the response text.
     */
    protected static Request buildLoginRequest(EntityRequestBuilder builder, final Response.Listener<String> listener, final Response.ErrorListener errorListener, ChooseCompany company) {
        StringBuffer buffer = new StringBuffer()
                .append("dbserver_name")
                .append("=")
                .append(UrlUtils.encode(company.dbServer))
                .append("&")
                .append("company_database_name")
                .append("=")
                .append(UrlUtils.encode(company.companyDB))
                .append("&")
                .append("sbo_user_code")
                .append("=")
                .append(UrlUtils.encode(company.sboUserCode));

        return builder
                .setMethod(Method.POST)
                .setTarget(buffer.toString())
                .setUrl("application/x-www-form-urlencoded")
                .setListener(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onResponse(null);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        errorListener.onErrorResponse(error);
                    }
                })
                .build();
    }

    /**
     * Detects the page by an exact match on its form tag, so any change in that markup stops the
     * login from being triggered.
     */
    private static Boolean isChooseCompanyPage(String response) {
        return response.contains("<form method=\"post\" id=\"choose_company_form\">");
    }

    protected final String body;

    public void setBodyContentType(String contentType) {
        this.bodyContentType = contentType;
    }

    /**
     * Responses with no business object or an empty body are passed straight on. A list expects
     * its rows under resultSet and is filled from an object wrapping that array as value, e.g.
     * {"resultSet":[{…}]} becomes {value:[{…}]}. Other objects deserialize the whole response. A
     * JSON error is delivered as a VolleyError instead of the response.
     */
    private void parseResponseBody(String response) {
        if (businessObject == null || StringUtils.isEmpty(response)) {
            super.deliverResponse(response);
            return;
        }

        try {
            if (businessObject instanceof BaseBusinessObjectList) {
                JSONObject chipersoa = new JSONObject(response);
                JSONArray result = chipersoa.getJSONArray("resultSet");

                businessObject.deserializeFromJSON(new JSONObject(String.format("{value:%s}", result.toString())));
            } else if (businessObject instanceof SerializedCrystalReportParamList) {
                // report parameter lists are not filled from the response
            } else {
                JSONObject chipersoa = new JSONObject(response);
                businessObject.deserializeFromJSON(chipersoa);
            }
            super.deliverResponse(response);
        } catch (JSONException e) {
            deliverError(new VolleyError(e));
        }
    }

    protected EntityRequestBuilder createBuilder(ChooseCompany company) {
        return new EntityRequestBuilder(company);
    }

    protected ChooseCompany createCompany() {
        return new ChooseCompany();
    }

    protected Request createRequest(EntityRequestBuilder builder, Response.Listener<String> listener, Response.ErrorListener errorListener, ChooseCompany company) {
        return buildLoginRequest(builder, listener, errorListener, company);
    }

    /**
     * Hands the SAML response to SldConnector. Once the agent logon succeeds, this request is
     * queued again; a logon failure is delivered as this request's error.
     */
    protected void loginViaAgent(String response) {
        new SldConnector().handleSamlLogon(new AgentQuery(response), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RequestManager.getDefaultInstance().addToRequestQueue(BusinessObjectRequest.this);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deliverError(error);
            }
        });
    }

    /**
     * Fills the company from session settings and the connection, then queues a login request. Its
     * success re-queues this request, and its failure ends this request with an empty error.
     */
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

    /**
     * Re-adding the same request object sends it again with its original URL, body and listeners.
     */
    protected void resumeRequest() {
        RequestManager.getDefaultInstance().addToRequestQueue(this);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    protected void deliverResponse(String response) {
        if (isChooseCompanyPage(response)) {
            execute();
        } else if (SldConnector.containsSamlRequest(response)) {
            // handle assertion
            loginViaAgent(response);
        } else {
            parseResponseBody(response);
        }
    }

    protected void resumeRequestOnError() {
        deliverError(new VolleyError());
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            return body.getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    @Override
    public String getBodyContentType() {
        return bodyContentType;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();

        // Maps Volley's method codes to names, e.g. 1 gives POST: and 7 gives PATCH:, and unknown
        // codes print as the number. A POST to u with body {} prints POST:u, then BODY:{} on the
        // next line.
        buffer.append((getMethod() == 0 ? "GET:" :
                (getMethod() == 1 ? "POST:" :
                        (getMethod() == 3 ? "DELETE:" :
                                (getMethod() == 7 ? "PATCH:" :
                                        (getMethod() == 2 ? "PUT:" :
                                                (getMethod() == 4 ? "HEAD:" :
                                                        (getMethod() == 5 ? "OPTIONS:" :
                                                                (getMethod() == 6 ? "TRACE:" : Integer.toString(getMethod()) + ":")))))))));

        buffer.append(this.getUrl());

        if (!StringUtils.isEmpty(body)) buffer.append("\r\nBODY:" + body);

        buffer.append("\r\n");

        return buffer.toString();
    }

    /**
     * A Hashtable, so putting a null name or value throws NullPointerException.
     */
    protected Map<String, String> otherHeaders = new Hashtable<String, String>();
}
