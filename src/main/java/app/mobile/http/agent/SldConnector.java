/*
 * Runs logon and lookup calls against a service whose base path sits in the shared Connect
 * singleton, queuing every request on the default RequestManager and reporting results through the
 * listeners or callback passed in. Logon takes one of two routes. One is a SAML exchange: post the
 * request form, parse the reply into a new AgentQuery, then post the response form. The other is a
 * JSON POST whose XML reply is checked for a status element. Several methods write shared Connect
 * state that others read later: sld_Path from an AgentQuery origin, b1a_Path from a service-unit
 * lookup, and sboUserCode, which chooseCompany reads, so fetchSboUserCode must finish before
 * chooseCompany. Failures reach callers as a VolleyError or SLDLogonException carrying a localized
 * message, except where noted.
 */
package app.mobile.http.agent;

import app.mobile.android.AppContext;
import app.mobile.android.Application;
import b1.service.mobile.android.R;
import app.mobile.http.RequestManager;
import app.mobile.http.agent.saml.AgentQuery;
import app.mobile.http.callback.ResponseCallback;
import b1.mobile.http.exception.SLDLogonException;
import app.mobile.http.request.FormRequest;
import app.mobile.http.request.GetRequest;
import app.mobile.http.request.JsonRequest;
import b1.mobile.mbo.fake.authenticate.InstanceEntity;
import b1.mobile.mbo.login.ChooseCompany;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.SessionSettings;
import app.mobile.util.Logger;
import app.mobile.util.StringUtils;
import app.mobile.util.UrlUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Has no instance fields, so any instance behaves like any other, including the fresh one created
 * inside handleSamlLogon; all state lives in Connect and SessionSettings.
 */
public class SldConnector {
    public SldConnector() {
    }

    /**
     * Detection is a plain substring match on the exact markup of a hidden input named
     * SAMLRequest, so different attribute order, quoting or spacing gives false; a null html
     * throws NullPointerException.
     */
    public static Boolean containsSamlRequest(final String html) {
        return html.contains("<input type=\"hidden\" name=\"SAMLRequest\" ");
    }

    /**
     * The body holds RelayState, SAMLRequest and a fixed SAMLRedirect value in that order, each
     * URL-encoded, and is POSTed to the form action parsed into the AgentQuery; the raw reply goes
     * to responseListener unchanged.
     */
    public void postSamlRequest(AgentQuery parser, Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {
        String relayStateEncoded = UrlUtils.encode(parser.relayState);
        String body = "RelayState=" + relayStateEncoded;
        String samlRequestEncoded = UrlUtils.encode(parser.samlRequest);
        body += "&SAMLRequest=" + samlRequestEncoded;
        String samlRedirectEncoded = UrlUtils.encode("undefine");
        body += "&SAMLRedirect=" + samlRedirectEncoded;
        FormRequest formRequest = new FormRequest(Request.Method.POST, parser.action, body, responseListener, errorListener);
        RequestManager.getDefaultInstance().addToRequestQueue(formRequest);
    }

    /**
     * SBO-user logon runs only when the session is neither logged in nor touchable; if either flag
     * is true the system-user logon runs instead. Both variants report success with a null
     * response.
     */
    public void logon(final Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {
        if ((!SessionSettings.isLoggedIn()) && (!SessionSettings.isTouchable())) {
            logonBySboUser(responseListener, errorListener);
        } else {
            logonBySystemUser(responseListener, errorListener);
        }
    }

    /**
     * onPreExecute runs before the request is queued, so the callback's start step always precedes
     * callSuccess or callFailed. The guid is inserted into the URL as given, with no quoting or
     * encoding.
     */
    public void fetchCompanyDatabases(String guid, ResponseCallback callback) {
        String path = Connect.getInstance().sld_Path;
        String url = String.format(path + "/sld/sld0100.svc/DatabaseInstances(%s)/GetCurrentUserCompanyDatabases", guid);
        GetRequest request = new GetRequest(Request.Method.GET, url, "", callback::callSuccess, callback::callFailed);
        callback.onPreExecute();
        RequestManager.getDefaultInstance().addToRequestQueue(request);
    }

    public void fetchInstanceCompanyDatabases(final String sldPath, final InstanceEntity instanceEntity, final Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        Date date = new Date(System.currentTimeMillis());
        // The t parameter carries the current time in milliseconds, which gives each request a
        // distinct URL; instanceId is appended unquoted inside the parentheses.
        JsonRequest getDatabaseServersRequest = new JsonRequest(Request.Method.GET, sldPath + "/sld/sld.svc/DatabaseInstances(" + instanceEntity.instanceId + ")/GetCurrentUserCompanyDatabases?Refresh=false&t=" + String.valueOf(date.getTime()), "", responseListener, errorListener);
        RequestManager.getDefaultInstance().addToRequestQueue(getDatabaseServersRequest);
    }

    public void fetchDatabaseInstances(final String sldPath, final Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {
        Date date = new Date(System.currentTimeMillis());
        // Appends the same millisecond timestamp as above, so repeated calls never share a URL.
        JsonRequest fetchTenantsRequest = new JsonRequest(Request.Method.GET, sldPath + "/sld/sld.svc/DatabaseInstances?t=" + String.valueOf(date.getTime()), "", responseListener, errorListener);
        RequestManager.getDefaultInstance().addToRequestQueue(fetchTenantsRequest);
    }

    /**
     * Parses the reply as XML, takes the text of the first d:AccessURL element, and keeps only
     * scheme, host and an explicit port, dropping any path or query. Non-XML input, a missing
     * element (item(0) is null) or a malformed URL all fall into the catch below and return the
     * empty string.
     */
    private final String extractBaseUrl(String responseString) {
        String b1aPath = new String();
        DocumentBuilderFactory instance = DocumentBuilderFactory.newInstance();

        try {
            InputStream body = new ByteArrayInputStream(responseString.getBytes("utf-8"));
            InputSource inputSource = new InputSource(body);
            DocumentBuilder documentBuilder = instance.newDocumentBuilder();
            Document document = documentBuilder.parse(inputSource);
            Node node = document.getElementsByTagName("d:AccessURL").item(0);
            String accessUrl = node.getTextContent();
            URL url = new URL(accessUrl);
            int port = url.getPort();
            if (port >= 0) {
                b1aPath = String.format("%s://%s:%s", url.getProtocol(), url.getHost(), port);
            } else {
                b1aPath = String.format("%s://%s", url.getProtocol(), url.getHost());
            }
        } catch (Exception e) {
            // an unparsable response yields an empty path
        }
        return b1aPath;
    }

    /**
     * Works as a cache. If b1a_Path is already non-empty, responseListener is called at once,
     * synchronously, with an empty string and nothing is queued. Otherwise the service units whose
     * database instance name matches databaseName are queried, and the access URL of the reply
     * becomes the new b1a_Path.
     */
    public void fetchB1aPath(final String sldPath, final String databaseName, final Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {
        final Connect connect = Connect.getInstance();
        if (connect.b1a_Path == null || connect.b1a_Path.equals("")) {
            // Single quotes are doubled before URL-encoding so the name stays inside the quoted
            // filter literal; for example a'b becomes a''b and is then encoded.
            final String stringOGConnAffinity = sldPath + "/sld/sld.svc/ServiceUnits?$expand=AnalyticsService&$filter=CommonDatabase/DatabaseInstance/Name%20eq%20'" + UrlUtils.encode(databaseName.replace("'", "''")) + "'";
            JsonRequest fetchB1aPath = new JsonRequest(Request.Method.GET, stringOGConnAffinity, "", new Response.Listener<String>() {
                public void onResponse(String response) {
                    try {
                        String b1aPath = extractBaseUrl(response);
                        // An empty extraction result covers every parse failure in extractBaseUrl,
                        // and it is reported as an internal server error rather than stored.
                        if (b1aPath == null || b1aPath.equals("")) {
                            errorListener.onErrorResponse(new VolleyError(AppContext.getInstance().getApplication().getString(R.string.INTERNAL_SERVER_ERROR)));
                        } else {
                            // The path is stored before responseListener runs, so a listener that
                            // reads Connect.b1a_Path already sees the normalized value.
                            Connect.getInstance().b1a_Path = Connect.normalizeB1aPath(b1aPath);
                            responseListener.onResponse("");
                        }
                    } catch (Exception e) {
                        errorListener.onErrorResponse(new VolleyError(AppContext.getInstance().getApplication().getString(R.string.INTERNAL_SERVER_ERROR)));
                    }
                }
            }, errorListener);
            RequestManager.getDefaultInstance().addToRequestQueue(fetchB1aPath);
        } else {
            responseListener.onResponse("");
        }
    }

    /**
     * Posts SAMLResponse then RelayState, both URL-encoded, to the action of the form parsed from
     * the previous reply.
     */
    public void postSamlResponse(AgentQuery parser, Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {
        String responseEncoded = UrlUtils.encode(parser.samlResponse);
        String body = "SAMLResponse=" + responseEncoded;
        String stateEncoded = UrlUtils.encode(parser.relayState);
        body += "&RelayState=" + stateEncoded;
        FormRequest formRequest = new FormRequest(Request.Method.POST, parser.action, body, responseListener, errorListener);
        RequestManager.getDefaultInstance().addToRequestQueue(formRequest);
    }

    public void logonBySboUser(final Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {
        // putOpt skips entries whose value is null, so a missing session value leaves its key out
        // of the payload. Server version is sent as DBInstance and user name as CompanyDB.
        JSONObject logonPayload = new JSONObject();

        try {
            logonPayload.putOpt("DBInstance", SessionSettings.getServerVersion());
            logonPayload.putOpt("CompanyDB", SessionSettings.getUserName());
            logonPayload.putOpt("Account", SessionSettings.getUserCode());
            logonPayload.putOpt("Password", SessionSettings.getSessionKey());
        } catch (JSONException exception) {
            // A JSONException is only logged, and the request is still sent with whatever keys
            // were already added.
            Logger.error(exception, exception.getMessage());
        }

        // Success needs the first LogonBySBOUser element to read exactly 0, and then
        // responseListener gets null. A value of 100000027 maps to a wrong-password message chosen
        // by isOPLogin; any other value is reported as an internal error.
        JsonRequest logonRequest = new JsonRequest(Request.Method.POST, Connect.getInstance().sld_Path + "/sld/sld.svc/LogonBySBOUser", logonPayload.toString(), new Response.Listener<String>() {
            public void onResponse(String response) {
                DocumentBuilderFactory instance = DocumentBuilderFactory.newInstance();
                Application app = AppContext.getInstance().getApplication();

                try {
                    InputStream body = new ByteArrayInputStream(response.getBytes("utf-8"));
                    InputSource inputSource = new InputSource(body);
                    DocumentBuilder documentBuilder = instance.newDocumentBuilder();
                    Document document = documentBuilder.parse(inputSource);
                    // If the element is absent, item(0) returns null and getTextContent throws;
                    // the catch below turns that into an internal-error SLDLogonException.
                    Node node = document.getElementsByTagName("LogonBySBOUser").item(0);
                    String logonBySboUser = node.getTextContent();
                    if (logonBySboUser.equals("0")) {
                        responseListener.onResponse(null);
                    } else if (logonBySboUser.equals("100000027")) {
                        if (LoginInformation.getInstance().isOPLogin()) {
                            errorListener.onErrorResponse(new SLDLogonException(app.getString(R.string.WRONG_PASSWORD)));
                        } else {
                            errorListener.onErrorResponse(new SLDLogonException(app.getString(R.string.OD_WRONG_PASSWORD)));
                        }

                    } else {
                        errorListener.onErrorResponse(new SLDLogonException(app.getString(R.string.INTERNAL_SERVER_ERROR)));
                    }
                } catch (Exception ex) {
                    errorListener.onErrorResponse(new SLDLogonException(app.getString(R.string.INTERNAL_SERVER_ERROR)));
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // Only the message of the transport error is carried into the SLDLogonException;
                // its networkResponse is not passed along.
                errorListener.onErrorResponse(new SLDLogonException(error.getMessage()));
            }
        });
        RequestManager.getDefaultInstance().addToRequestQueue(logonRequest);
    }

    public void logonFromSamlRequest(final AgentQuery target, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        final Connect connect = Connect.getInstance();
        // sld_Path must be set before logon because both logon variants build their URL from
        // Connect.sld_Path at the moment they are called.
        connect.sld_Path = target.getOrigin();
        // The logon result is replaced by null on success, while errors are forwarded unchanged.
        logon(new Response.Listener<String>() {
            public void onResponse(String response) {
                listener.onResponse(null);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorResponse(error);
            }
        });
    }

    /**
     * Sends only Account and Password, and putOpt again drops either one when its value is null.
     */
    public void logonBySystemUser(final Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {
        JSONObject logonPayload = new JSONObject();

        try {
            logonPayload.putOpt("Account", SessionSettings.getUserCode());
            logonPayload.putOpt("Password", SessionSettings.getSessionKey());
        } catch (JSONException exception) {
            Logger.error(exception, exception.getMessage());
        }

        final Application app = AppContext.getInstance().getApplication();
        // Success requires the first LogonBySystemUser element to read exactly "true"; "false",
        // any other casing or a parse failure sets errorMessage to the internal-error text.
        JsonRequest logonByUserRequest = new JsonRequest(Request.Method.POST, Connect.getInstance().sld_Path + "/sld/sld0100.svc/LogonBySystemUser", logonPayload.toString(), new Response.Listener<String>() {
            public void onResponse(String response) {
                DocumentBuilderFactory instance = DocumentBuilderFactory.newInstance();
                String errorMessage = null;

                try {
                    InputStream body = new ByteArrayInputStream(response.getBytes("utf-8"));
                    InputSource inputSource = new InputSource(body);
                    DocumentBuilder documentBuilder = instance.newDocumentBuilder();
                    Document document = documentBuilder.parse(inputSource);
                    Node node = document.getElementsByTagName("LogonBySystemUser").item(0);
                    String userCodeOnCompany = node.getTextContent();
                    boolean isMatchChecked = userCodeOnCompany.equals("true");
                    if (isMatchChecked) {
                        responseListener.onResponse(null);
                    } else {
                        errorMessage = app.getString(R.string.INTERNAL_SERVER_ERROR);
                    }
                } catch (Exception ex) {
                    errorMessage = app.getString(R.string.INTERNAL_SERVER_ERROR);
                }

                // errorMessage stays null on the success path, so exactly one of the two listeners
                // is called for each reply.
                if (!StringUtils.isEmpty(errorMessage)) {
                    errorListener.onErrorResponse(new SLDLogonException(errorMessage));
                }
            }
        }, new Response.ErrorListener() {
            // Starts from the Volley message, which may be null, and replaces it only when the
            // error carries a non-empty response body.
            public void onErrorResponse(VolleyError error) {
                String responseMsg = error.getMessage();
                byte[] networkResponseData = error.networkResponse != null && error.networkResponse.data != null ? error.networkResponse.data : null;
                String data = "";
                if (networkResponseData != null) {
                    // The body is decoded with the platform default charset and then re-encoded as
                    // UTF-8 for the parser.
                    data = new String(networkResponseData);
                }

                if (!StringUtils.isEmpty(data)) {
                    DocumentBuilderFactory instance = DocumentBuilderFactory.newInstance();

                    try {
                        InputStream body = new ByteArrayInputStream(data.getBytes("utf-8"));
                        InputSource inputSource = new InputSource(body);
                        DocumentBuilder documentBuilder = instance.newDocumentBuilder();
                        Document document = documentBuilder.parse(inputSource);
                        NodeList list = document.getElementsByTagName("code");
                        Node node = list.item(0);
                        String errorCode = node.getTextContent();
                        // map the service error code to a user-facing message
                        switch (errorCode) {
                            // Both codes share the same wrong-password handling, picking between
                            // the two string resources by isOPLogin, as the SBO-user logon does
                            // for its own code.
                            case "4053":
                            case "4055":
                                if (LoginInformation.getInstance().isOPLogin()) {
                                    responseMsg = app.getString(R.string.WRONG_PASSWORD);
                                } else {
                                    responseMsg = app.getString(R.string.OD_WRONG_PASSWORD);
                                }
                                break;
                            // Code 202 maps to the authorization message regardless of login type.
                            case "202":
                                responseMsg = app.getString(R.string.WRONG_AUTHORIZATION);
                                break;
                            // Code 4502 is split by a marker substring found anywhere in the body,
                            // checked GBB451 first and then GBC451. The result is a fixed English
                            // text prefixed with that marker rather than a localized resource;
                            // without either marker it becomes an internal error.
                            case "4502":
                                if (data.contains("GBB451")) {
                                    responseMsg = "GBB451:Your login has been denied due to attempted access from a country or region in which SAP does not provide products and services. Any attempt to circumvent this restriction may result in your account being permanently disabled. Per SAP policy and applicable law, using or accessing SAP products and services in or from these countries is strictly prohibited. For more information on SAP end use restrictions, please visit: https://www.sap.com/about/agreements/export-statements.html";
                                } else if (data.contains("GBC451")) {
                                    responseMsg = "GBC451:Your login has been denied due to attempted access from a country or region in which SAP does not provide products and services. Any attempt to circumvent this restriction may result in your account being permanently disabled. Per SAP policy and applicable law, using or accessing SAP products and services in or from these countries is strictly prohibited. For more information on SAP end use restrictions, please visit: https://www.sap.com/about/agreements/export-statements.html";
                                } else {
                                    responseMsg = app.getString(R.string.INTERNAL_SERVER_ERROR);
                                }
                                break;
                            // Any other code, and also a body with no code element (caught below),
                            // becomes the internal-error message.
                            default:
                                responseMsg = app.getString(R.string.INTERNAL_SERVER_ERROR);
                        }
                    } catch (Exception ex) {
                        responseMsg = app.getString(R.string.INTERNAL_SERVER_ERROR);
                    }
                }

                errorListener.onErrorResponse(new SLDLogonException(responseMsg));
            }
        });
        RequestManager.getDefaultInstance().addToRequestQueue(logonByUserRequest);
    }

    /**
     * Sets sld_Path from the parser's origin, posts the SAML request, parses that reply into a new
     * AgentQuery, and posts the resulting SAML response. Errors from the first post go straight to
     * errorListener; an AgentQuery constructor failure becomes an internal-error VolleyError.
     */
    public void handleSamlLogon(final AgentQuery parser, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        final Connect connect = Connect.getInstance();
        connect.sld_Path = parser.getOrigin();
        postSamlRequest(parser, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    final AgentQuery responseParser = new AgentQuery(response);
                    final SldConnector connector = new SldConnector();
                    connector.postSamlResponse(responseParser, new Response.Listener<String>() {
                        public void onResponse(String response) {
                            listener.onResponse(null);
                        }
                    }, new Response.ErrorListener() {
                        public void onErrorResponse(VolleyError error) {
                            // Only an HTTP 401 counts as failure here; any other error, for
                            // example status 500 or an error with no network response, still calls
                            // listener with null.
                            if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                                errorListener.onErrorResponse(error);
                            } else {
                                listener.onResponse(null);
                            }

                        }
                    });
                } catch (Exception ex) {
                    errorListener.onErrorResponse(new VolleyError(AppContext.getInstance().getApplication().getString(R.string.INTERNAL_SERVER_ERROR)));
                }

            }
        }, errorListener);
    }

    /**
     * DBInstance and CompanyDB are passed through UrlUtils.escape while SystemUser goes through
     * UrlUtils.encode, each wrapped in single quotes as a query parameter.
     */
    public void fetchSboUserCode(final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        final Connect connect = Connect.getInstance();
        String path = connect.sld_Path;
        String db_instance = String.format("DBInstance='%s'", UrlUtils.escape(SessionSettings.getServerVersion()));
        String companyDB = String.format("CompanyDB='%s'", UrlUtils.escape(SessionSettings.getUserName()));
        String systemUser = String.format("SystemUser='%s'", UrlUtils.encode(SessionSettings.getUserCode()));
        GetRequest getRequest = new GetRequest(Request.Method.GET, path + "/sld/sld0100.svc/GetSBOUserOnCompanyBySystemUser?" + db_instance + "&" + companyDB + "&" + systemUser, "", new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    // Expects a JSON object with a d member. Non-JSON text or a missing d reports
                    // an internal error and returns, so listener is not called.
                    JSONObject data = (new JSONObject(response)).getJSONObject("d");
                    // optString gives an empty string when the key is absent, so sboUserCode can
                    // end up empty while success is still reported.
                    Connect.getInstance().sboUserCode = data.optString("GetSBOUserOnCompanyBySystemUser");
                } catch (JSONException exception) {
                    errorListener.onErrorResponse(new VolleyError(AppContext.getInstance().getApplication().getString(R.string.INTERNAL_SERVER_ERROR)));
                    return;
                }

                // Passes the raw response text on after sboUserCode has been stored, so the
                // listener can read it from Connect.
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorResponse(error);
            }
        });
        RequestManager.getDefaultInstance().addToRequestQueue(getRequest);
    }

    public void chooseCompany(final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        // Joins server address and server path with a colon and appends the fixed service
        // segments; with address A and path P the target is
        // A:P/mobileservice/saml2/sp/choose_company.
        String servicePath = String.format("%s:%s%s%s", SessionSettings.getServerAddress(), SessionSettings.getServerPath(), "/mobileservice/", "saml2/sp/choose_company");
        ChooseCompany chooseCompany = new ChooseCompany();
        chooseCompany.dbServer = SessionSettings.getServerVersion();
        chooseCompany.companyDB = SessionSettings.getUserName();
        // Reads the value that fetchSboUserCode stored, so that call has to complete first or the
        // previous value is sent.
        chooseCompany.sboUserCode = Connect.getInstance().sboUserCode;
        // Same mapping as the SBO-user logon: server version supplies the database server and user
        // name supplies the company database, each URL-encoded into the form body.
        String company_database_name = UrlUtils.encode(chooseCompany.companyDB);
        String dbserver_name = UrlUtils.encode(chooseCompany.dbServer);
        String sbo_user_code = UrlUtils.encode(chooseCompany.sboUserCode);
        String form_body = "company_database_name=" + company_database_name + "&dbserver_name=" + dbserver_name + "&sbo_user_code=" + sbo_user_code;
        FormRequest formRequest = new FormRequest(Request.Method.POST, servicePath, form_body, new Response.Listener<String>() {
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorResponse(error);
            }
        });
        RequestManager.getDefaultInstance().addToRequestQueue(formRequest);
    }
}
