/*
 * A RestfulRequest variant whose SAML handling ends differently. When the reply is a SAML request
 * page, it logs on through logonFromSamlRequest and then calls the listener with null instead of
 * resubmitting. Other replies and all errors follow the inherited RestfulRequest path, including
 * the empty-401 logout and requeue.
 */
package b1.mobile.http.restful;

import app.mobile.http.agent.SldConnector;
import app.mobile.http.agent.saml.AgentQuery;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.common.ServerErrorResponse;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.SessionSettings;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;


public class SamlRequest extends RestfulRequest {
    private ServerErrorResponse serverError;

    @SuppressWarnings("unused")
    private final BaseBusinessObject businessObject;
    /**
     * Kept so the SAML branch can notify the listener directly. The listener must accept a null
     * response.
     */
    private Response.Listener listener;
    private boolean enabled = true;


    public SamlRequest(int method, String url, String requestBody, Response.Listener<String> listener,
            Response.ErrorListener errorListener, BaseBusinessObject businessObject) {
        super(method, url, requestBody, listener, errorListener, businessObject);
        this.businessObject = businessObject;
        serverError = new ServerErrorResponse();

        this.listener = listener;
        // Repeats the parent constructor's no-cache, 60-second, zero-retry settings.
        setShouldCache(false);

        setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0f));


    }

    @Override
    protected void deliverResponse(String response) {
        if (enabled) {

            // Same detection as in the parent. The parsed form is shared by the SSO step and the
            // logon.
            if (SldConnector.containsSamlRequest(response)) {
                final SldConnector connector = new SldConnector();
                final AgentQuery agentQuery = new AgentQuery(response);
                // intercept the listener to handle the saml logon
                Response.Listener<String> replacementListener = new Response.Listener<String>() {
                    public void onSamlLogon(String response) {
                        connector.logonFromSamlRequest(agentQuery,
                                new Response.Listener<String>() {
                                    // The logon reply is dropped and the listener receives null,
                                    // so no data reaches the business object on this path.
                                    public void onLogonComplete(String response) {
                                        listener.onResponse(null);
                                    };

                                    @Override
                                    public void onResponse(String response) {
                                        onLogonComplete(response);
                                    }
                                },
                                new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        deliverError(error);
                                    }
                                });
                    };

                    @Override
                    public void onResponse(String response) {
                        onSamlLogon(response);
                    }
                };

                // With SSO enabled, the origin of the form action is stored on Connect, and an
                // SldConnector logon runs before the replacement listener. Otherwise the
                // replacement runs immediately with an empty string.
                if (SessionSettings.isSsoEnabled()) {
                    Connect.getInstance().sld_Path = agentQuery.getOrigin();
                    new SldConnector().logon(replacementListener,
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    deliverError(error);
                                }
                            });
                } else {
                    replacementListener.onResponse("");
                }

            } else {
                try {
                    // super.deliverResponse is RestfulRequest's, which runs its own SAML check and
                    // calls deserializeFromResponse again before the listener.
                    super.deserializeFromResponse(response);
                    super.deliverResponse(response);
                } catch (Exception e) {
                    // If there was an exception try to deliver a general volley error
                    deliverError(new VolleyError(e));
                }
            }
        } else {
            super.deliverResponse(response);
        }
    }


}
