/*
 * Sends a JSON body as a Volley string request and feeds the reply into a business object, with
 * two recovery paths that requeue the same instance. A reply that is a SAML request page starts a
 * single sign-on logon and then resubmits. An empty-bodied 401 triggers a logout and one resubmit.
 * Otherwise parseNetworkResponse keeps the raw bytes, and deliverResponse deserializes them into
 * the business object before the listener runs. parseNetworkError turns server error bodies into
 * ServerProcessException. The self field and the retryOnUnauthorized flag carry state across the
 * requeue.
 */
package b1.mobile.http.restful;

import app.mobile.http.RequestManager;
import app.mobile.http.agent.LoginAgent;
import app.mobile.http.agent.SldConnector;
import app.mobile.http.agent.saml.AgentQuery;
import app.mobile.util.StringUtils;
import b1.mobile.http.base.ApiStringRequest;
import b1.mobile.http.exception.ServerProcessException;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.common.ServerErrorResponse;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.SessionSettings;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;

@SuppressWarnings("deprecation")
public class RestfulRequest extends ApiStringRequest {
	private final String body;
	private final BaseBusinessObject businessObject;
	private ServerErrorResponse serverError;
	/**
	 * Points at this instance so the nested listeners can put the very same request back on the
	 * queue.
	 */
	private RestfulRequest self;
	/**
	 * Returned by getHeaders. This map is separate from the inherited one that addOtherHeader
	 * fills.
	 */
	private Map<String, String> headers = new Hashtable<String, String>();
	/**
	 * Written by parseNetworkResponse, which Volley runs before deliverResponse, and read by
	 * deserializeFromResponse.
	 */
	private byte[] rawResponse;
	/**
	 * When false, deliverResponse skips SAML detection and deserialization and hands the string
	 * straight to the listener.
	 */
	private boolean enabled = true;
	/**
	 * True by default, or the value passed to the second constructor.
	 */
	private Boolean retryOnUnauthorized = true;

	public RestfulRequest(int method, String url, String requestBody,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			BaseBusinessObject businessObject) {
		super(method, url, listener, errorListener);
		this.body = requestBody;
		this.businessObject = businessObject;
		serverError = new ServerErrorResponse();

		setShouldCache(false);

		// 60-second timeout, zero retries and no backoff, so Volley itself never resends. Recovery
		// happens only through the requeue paths below.
		setRetryPolicy(new DefaultRetryPolicy(60000, 0,
				0.0f));
		this.self = this;

	}

    public RestfulRequest(int method, String url, String requestBody,
                          Response.Listener<String> listener, Response.ErrorListener errorListener,
                          BaseBusinessObject businessObject, Boolean retryOnUnauthorized) {
        super(method, url, listener, errorListener);
        this.body = requestBody;
        this.businessObject = businessObject;
        serverError = new ServerErrorResponse();

        setShouldCache(false);

        setRetryPolicy(new DefaultRetryPolicy(60000, 0,
                0.0f));
        this.retryOnUnauthorized = retryOnUnauthorized;
        this.self = this;

    }

    /**
     * Raw bytes are tried first, and the string is used only when deserializeFromRawResponose
     * returns false. With no business object or an empty body, such as a 204 reply, nothing is
     * deserialized.
     */
    public void deserializeFromResponse(String response) throws JSONException {
        // Deserialize the response body
        if (businessObject != null
                && rawResponse != null
                && rawResponse.length > 0
                && !businessObject.deserializeFromRawResponose(rawResponse))
            businessObject.deserializeFromString(response);
    }

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void deliverError(VolleyError error) {
		//we are intercepting 401 with an empty body: log out and queue this request again
	    if(error.networkResponse != null
                && error.networkResponse.statusCode == 401
                && error.networkResponse.data.length==0
                && retryOnUnauthorized) {
	        // Cleared before the asynchronous logout starts, so at most one logout-and-requeue
	        // runs per instance.
	        retryOnUnauthorized = false;
	        new LoginAgent().logout(
	                new Response.Listener<String>() {
	                    @Override
	                    public void onResponse(String response) {
	                        onLogoutResult(response);
	                    }

                        public void onLogoutResult(String response) {
	                        // The same instance is requeued. retryOnUnauthorized is now false, so
	                        // another empty 401 goes to the error listener.
	                        RequestManager.getDefaultInstance().addToRequestQueue(self);
                        }
                    },

                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed logout goes back through deliverError. It reaches the error
                            // listener.
                            deliverError(error);
                        }
                    }
            );
		} else
			super.deliverError(error);

	}

	@Override
	protected void deliverResponse(String response) {
		if (enabled) {

			// Here the reply is an HTML page carrying a SAML request instead of data, so it is
			// neither deserialized nor delivered to the listener.
			if (SldConnector.containsSamlRequest(response)) {
				final SldConnector connector = new SldConnector();
				final AgentQuery agentQuery = new AgentQuery(response);
				// intercept the listener to handle the saml logon
				Response.Listener<String> replacementListener = new Response.Listener<String>() {
					public void onSamlLogon(String response) {
						connector.handleSamlLogon(agentQuery,
								new Response.Listener<String>() {
									public void onSboLogon(String response) {
										// Compares exact classes, so only a Connect instance, not
										// a subclass, is requeued directly without a logout.
										if (businessObject.getClass() == Connect.class)
                                        {
											RequestManager.getDefaultInstance()
													.addToRequestQueue(self);
                                        }
										// log out first, then add this instance to the queue again
										else{
                                            new LoginAgent().logout(
                                                    new Response.Listener<String>()
                                                    {
                                                        @Override
                                                        public void onResponse(String response) {
                                                            onLogoutResult(response);
                                                        }
                                                        public void onLogoutResult(String response) {
                                                            RequestManager.getDefaultInstance().addToRequestQueue(self);
                                                        }
                                                    },

                                                    new Response.ErrorListener() {

                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            deliverError(error);
                                                        }
                                                    }
                                            );

                                        }

									};

									@Override
									public void onResponse(String response) {
										onSboLogon(response);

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

				// With SSO on, the origin of the form action is saved on Connect, and an
				// SldConnector logon runs first with the replacement as its listener. getOrigin
				// gives null when the action is missing or not a URL. Without SSO the replacement
				// runs at once.
				if (SessionSettings.isSsoEnabled()) {
					Connect.getInstance().sld_Path = agentQuery.getOrigin();
					new SldConnector().logon(replacementListener,
							new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									deliverError(error);
								}
							});
				} else
					replacementListener.onResponse("");

			} else {
				// Exceptions from deserialization or from the listener itself become a VolleyError
				// with no network response, so deliverError passes it straight to the error
				// listener.
				try {
					deserializeFromResponse(response);
					super.deliverResponse(response);
				} catch (Exception e) {
					// If there was an exception try to deliver a general volley error
					deliverError(new VolleyError(e));
				}
			}
		} else
			super.deliverResponse(response);
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		try {
			// Uses Volley's params encoding, matching the charset named in getBodyContentType. An
			// unsupported encoding sends an empty body.
			return body.getBytes(getParamsEncoding());
		} catch (UnsupportedEncodingException uee) {
			return new byte[0];
		}
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=" + getParamsEncoding();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers;
	}

	/**
	 * Turns a server error with a body into a ServerProcessException carrying the
	 * deserialized ServerErrorResponse.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		VolleyError ret = volleyError;
		try {
			// Only ServerError is converted; timeouts, auth failures and other errors pass through
			// unchanged.
			if (volleyError instanceof ServerError) {

				// Calls the superclass parser directly, so the error body does not overwrite
				// rawResponse, which this class's override would set.
				Response<String> resp = super.parseNetworkResponse(volleyError.networkResponse);
				if (!StringUtils.isEmpty(resp.result)) {
					// Deserialize the error response. This will throw a
					// JSONException if it failed
					serverError.deserializeFromString(resp.result);
					ret = new ServerProcessException(serverError.error,volleyError.networkResponse);
				}
			}
		}
		catch (JSONException jsonEx) {
		}

		// An empty body or a JSONException leaves ret as the original error.
		return ret;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		rawResponse = response.data;
		return super.parseNetworkResponse(response);
	}

	@SuppressWarnings("deprecation")
	@Override
	public String toString() {
		StringBuilder logInfo = new StringBuilder();
		// Verbs map to labels such as "GET:". Any other method number, for example
		// DEPRECATED_GET_OR_POST, prints as "-1:".
		String method = getMethod() == Request.Method.GET ? "GET:"
				: getMethod() == Request.Method.POST ? "POST:"
						: getMethod() == Request.Method.DELETE ? "DELETE:"
								: getMethod() == Request.Method.PATCH ? "PATCH:"
										: getMethod() == Request.Method.PUT ? "PUT:"
												: getMethod() == Request.Method.HEAD ? "HEAD:"
														: getMethod() == Request.Method.OPTIONS ? "OPTIONS:"
																: getMethod() == Request.Method.TRACE ? "TRACE:"
																		: Integer
																				.toString(getMethod())
																				+ ":";
		logInfo.append(method + getUrl());
        // The body is logged only when non-empty, after a CRLF.
        if(!StringUtils.isEmpty(body))
	            logInfo.append("\r\nBODY:" + body);

		logInfo.append("\r\n");
		return logInfo.toString();
	}

}
