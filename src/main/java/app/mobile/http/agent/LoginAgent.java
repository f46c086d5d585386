/*
 * Runs the mobile service login, logout and SLD path lookup as Volley requests queued on the
 * default RequestManager. login and fetchSldPath report to the ResponseCallback given at
 * construction, and each calls onPreExecute before queuing. The logout methods report to per-call
 * listeners or to none. Request bodies come from getConnectInfo, which fills the object returned
 * by Connect.getInstance() from SessionSettings. logoutAndRetry chains two requests, sending the
 * logout request only after the first one succeeds.
 */
package app.mobile.http.agent;

import app.mobile.android.AppContext;
import b1.service.mobile.android.R;
import app.mobile.http.RequestManager;
import app.mobile.http.agent.saml.AgentQuery;
import app.mobile.http.callback.ResponseCallback;
import b1.mobile.http.restful.RestfulRequest;
import b1.mobile.http.restful.RestfulRequestBuilder;
import b1.mobile.http.restful.RestfulRequestBuilder2;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.SessionSettings;
import app.mobile.util.PrefsStore;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;

public final class LoginAgent {

	/**
	 * Used only by login and fetchSldPath; the no-argument constructor leaves it null.
	 */
	ResponseCallback callback;

	public LoginAgent() {
	};

	public LoginAgent(ResponseCallback callback) {
		this.callback = callback;
	}

	private String buildLogoutUrl(boolean useget) {
		String prefixAddr = SessionSettings.getServerAddress();
		prefixAddr += ":" + SessionSettings.getServerPath();
		prefixAddr += "/mobileservice/";
		String uri = prefixAddr + (useget ? "logout" : "Logout");
		return uri;
	}

	/**
	 * Overwrites four fields of the Connect.getInstance() object on each call. It maps userCode to
	 * userName, server version to DBInstance, user name to companyDB, and the touchable flag, as a
	 * string, to enableDomainUser.
	 */
	public Connect getConnectInfo() {
		Connect connect = Connect.getInstance();
		connect.userName = SessionSettings.getUserCode();
		connect.DBInstance = SessionSettings.getServerVersion();
		connect.companyDB = SessionSettings.getUserName();
		connect.enableDomainUser = String
				.valueOf(SessionSettings.isTouchable());
		return connect;
	}

	public void login(final LoginInformation information, String server,
			String port) {
		// Clears stored cookies first, so the new login request carries none from an earlier
		// session.
		AppContext.getInstance().getApplication().clearCookies();

		String prefixAddr = String.format("%s:%s%s", server, port,
				"/mobileservice/");

		RestfulRequest request = (RestfulRequest) new RestfulRequestBuilder2(information)
				.setPath(prefixAddr).setMethod(Method.GET)
				.setListener(new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							information.deserializeFromString(response
									.toString());

							// 解析完成后，持久化返回的DB_TYPE
							PrefsStore store = new PrefsStore(AppContext.getInstance().getApplication());
							// Stores the DB type returned by the server under "DB_TYPE" only after
							// the response parses without error.
							store.putString("DB_TYPE",information.DBType);

						} catch (JSONException e) {
							// A parse failure reports callFailed and onPostExecute, then returns,
							// so callSuccess is not reached.
							e.printStackTrace();
							callback.callFailed(e);
							callback.onPostExecute();
							return;
						}
						callback.callSuccess(null);
						callback.onPostExecute();
					}
				}).setErrorListener(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callback.callFailed(error);
						callback.onPostExecute();
					}
				}).build();

		// onPreExecute runs before the request is queued, so it comes before either response
		// handler.
		callback.onPreExecute();
		RequestManager.getDefaultInstance().addToRequestQueue(request);
	}

	public void logout(final Listener<String> listener,
			final ErrorListener errorListener) {

		Request req = new RestfulRequestBuilder2(getConnectInfo())
				.setMethod(Method.POST)
				.setListener(new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The caller's listener always gets null, never the response body.
						listener.onResponse(null);
					}
				}).setErrorListener(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						errorListener.onErrorResponse(error);
					}
				}).build();
		RequestManager.getDefaultInstance().addToRequestQueue(req);
	}

	/**
	 * Asks the service for the SLD path and stores it on the Connect object. Unlike login, this
	 * method does not call onPostExecute on any path.
	 */
	public void fetchSldPath(String server, String port) {
		AppContext.getInstance().getApplication().clearCookies();

		String prefixAddr;
		prefixAddr = String.format("%s:%s%s", server, port, "/mobileservice/");

		RestfulRequest request = (RestfulRequest) new RestfulRequestBuilder2(
				getConnectInfo())
				.setPath(prefixAddr)
				.setMethod(Method.POST)
				.setListener(new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// A response that AgentQuery does not mark as valid is reported as an
							// INTERNAL_SERVER_ERROR VolleyError.
							AgentQuery requsetQuery = new AgentQuery(response);
						
							if (requsetQuery.valid) {
								//解析结果赋值给SLD_PATH字段
								Connect connect = Connect.getInstance();
								connect.sld_Path = requsetQuery.getOrigin();

								callback.callSuccess(null);
							}
							else{
								String message = AppContext.getInstance()
										.getApplication()
										.getString(R.string.INTERNAL_SERVER_ERROR);
								callback.callFailed(new VolleyError(message));
							}
						} catch (Throwable t) {
							// Catching Throwable routes any failure while parsing or storing the
							// result, including one from the AgentQuery constructor, to callFailed
							// instead of out of the listener.
							callback.callFailed(t);
						}
					}
				}).setErrorListener(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callback.callFailed(error);
					}
				}).build();
		request.setEnabled(false);
		
		// Called after the request is built and disabled, just before it is queued.
		callback.onPreExecute();
		RequestManager.getDefaultInstance().addToRequestQueue(request);
	}

	// Sends logout requests with POST and GET
	public void sendLogoutRequests() {
		// Fire-and-forget: both requests are queued back to back, and their responses and errors
		// are ignored. The POST goes to ".../Logout" and the GET to ".../logout".
		RequestManager.getDefaultInstance().addToRequestQueue(
				new StringRequest(Method.POST, buildLogoutUrl(false),
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						}));
		RequestManager.getDefaultInstance().addToRequestQueue(
				new StringRequest(Method.GET, buildLogoutUrl(true),
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						}));
	}

	/**
	 * Runs two steps. First it sends a POST built with RestfulRequestBuilder. Only if that
	 * succeeds does it call logout, which sends a second POST built with RestfulRequestBuilder2.
	 */
	public void logoutAndRetry(final Listener<String> listener,
			final ErrorListener errorListener) {
		Request req = new RestfulRequestBuilder(getConnectInfo())
				.setMethod(Method.POST)
				.setListener(new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The caller's listener is notified by logout's request, not by this first
						// response.
						logout(listener, errorListener);
					}
				})
				.setErrorListener(
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// 步骤一出错，后面的不再进行，直接调用用户的发生错误回调
								errorListener.onErrorResponse(error);
							}
						}).build();
		RequestManager.getDefaultInstance().addToRequestQueue(req);
	}
}
