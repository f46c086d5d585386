/*
 * Sends a string body encoded in the request's params encoding and checks each response for a lost
 * session before handing it on. Volley calls parseNetworkResponse first, which sets sessionExpired
 * on status 304 or on a 200 page containing System Information; deliverResponse then reads that
 * flag. A company chooser page from the SAML acs URL starts a company choice, and that choice's
 * result is delivered instead. An expired session becomes a RelogonException when session settings
 * are validated; otherwise a new logon is made and this same request is queued again.
 */
package app.mobile.http.request;

import app.mobile.http.RequestManager;
import app.mobile.http.agent.SldConnector;
import b1.mobile.http.base.ApiStringRequest;
import b1.mobile.http.exception.RelogonException;
import b1.mobile.mbo.login.SessionSettings;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public class JsonRequest extends ApiStringRequest {

    private String body;
    private SldConnector loginAgent = new SldConnector();
    /**
     * Written during parsing and read during delivery, so it reflects this request's most recent
     * parse.
     */
    private boolean sessionExpired;

    public JsonRequest(int method, String url, String requestBody,
                       Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.body = requestBody;

        setShouldCache(false);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            return body.getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException uee) {
            // An unsupported encoding sends an empty body instead of failing the request.
            return new byte[0];
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + getParamsEncoding();
    }

    private static Boolean isChooseCompanyPage(String content) {
        return content.contains("<form method=\"post\" id=\"choose_company_form\">");
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        sessionExpired = response.statusCode == 304 || isSystemInfoPage(response);
        return super.parseNetworkResponse(response);
    }

    private boolean isSystemInfoPage(NetworkResponse response) {
        // Decodes with the platform default charset; any 200 body containing this text counts as
        // an expired session.
        return response.statusCode == 200 && new String(response.data).contains("System Information");
    }

    @Override
    public Map<String, String> getOtherHeaders() {
        return Collections.emptyMap();
    }

    @Override
    protected void deliverResponse(String content) {

        if (getUrl().contains("/saml2/sp/acs") && JsonRequest.isChooseCompanyPage(content)) {

            loginAgent.chooseCompany(new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Calls the base delivery directly, so the chooser's result skips the session
                    // check below.
                    JsonRequest.super.deliverResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    deliverError(error);
                }
            });

        } else {
            if (sessionExpired) {
                if (SessionSettings.isValidated()) {
                    // Records this request with the RequestManager before the error reaches the
                    // listener.
                    RequestManager.getDefaultInstance().setLastRequest(this);
                    deliverError(new RelogonException("Relogon"));
                } else {
                    // log on again, then resend this request
                    loginAgent.logon(new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Requeues the same object; its next parse recomputes sessionExpired.
                            RequestManager.getDefaultInstance().addToRequestQueue(JsonRequest.this);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            deliverError(error);
                        }
                    });
                }
            } else {
                super.deliverResponse(content);
            }
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }
}
