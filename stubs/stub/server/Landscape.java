/*
 * Stand-in for the company's landscape (SLD) server, the logon part of its mobile-service server
 * and the logon of its report (B1A/IMCC) server, as the app's LoginAgent, SldConnector,
 * SamlRequest/RestfulRequest and BusinessObjectRequest/ChooseCompanyRequest use them.
 *
 * Logon: Connect without a mobile-service session answers a SAML form (its action is this
 * server's /sld/saml2/idp/sso, so the app takes this server as its SLD). The app then logs on to
 * the SLD (LogonBySBOUser or LogonBySystemUser: the only place a password is checked, against
 * "Users"/"DomainUsers"), posts the SAMLRequest to the SSO endpoint, which answers a SAMLResponse
 * form for the assertion consumer; /mobileservice/saml2/sp/acs opens the B1SESSION session and the
 * app sends Connect again, now answered with JSON. The report server works the same way with
 * /b1a/saml2/sp/acs (B1ASESSION), then asks for ChooseCompany before serving reports.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.MobileServiceStub.Reply;
import stub.server.MobileServiceStub.Req;
import stub.server.MobileServiceStub.Session;
import stub.server.MobileServiceStub.StubError;

import static stub.server.MobileServiceStub.put;

final class Landscape {
    private static final String XML = "application/xml; charset=utf-8";
    private static final Pattern COMPANY_DBS =
            Pattern.compile("(sld|sld0100)\\.svc/DatabaseInstances\\(([^)]*)\\)/GetCurrentUserCompanyDatabases");
    private final MobileServiceStub stub;

    Landscape(MobileServiceStub stub) { this.stub = stub; }

    // ---- mobile service: logon routes (null = not a logon route) -----------------------------

    Reply mobileService(String rest, Req req) {
        switch (rest) {
            case "LoginInformation": return loginInformation(req);
            case "Connect": return connect(req);
            case "saml2/sp/acs": return acs(req, "ms", "B1SESSION", "/mobileservice");
            case "Logout": case "logout": {
                Session s = stub.session(req, "B1SESSION", "ms");
                if (s != null) stub.sessions.remove(s.id);
                return Reply.empty(204);
            }
            default: return null;
        }
    }

    /** Server facts plus the companies; with ImpersonatedUser only the companies that user works in. */
    private Reply loginInformation(Req req) {
        if ("true".equals(server().optString("LoginInformationNeedsLogon")) && stub.session(req, "B1SESSION", "ms") == null) {
            JSONObject pending = new JSONObject(); // a server that tells its companies only after a landscape logon
            put(pending, "sp", "ms");
            return samlRequest(pending, "LoginInformation");
        }
        JSONObject info = MobileServiceStub.copy(server());
        String impersonated = req.json().optString("ImpersonatedUser", "");
        JSONObject user = impersonated.isEmpty() ? null : stub.user(impersonated.trim());
        JSONObject du = impersonated.isEmpty() ? null : domainUser(impersonated.trim());
        JSONArray companies = new JSONArray();
        for (JSONObject c : Query.list(stub.top("Companies"))) {
            String db = c.optString("company");
            if (impersonated.isEmpty() || (user != null && MobileServiceStub.userInCompany(user, db))
                    || (du != null && du.optJSONObject("SBOUsers") != null && du.optJSONObject("SBOUsers").has(db)))
                companies.put(MobileServiceStub.copy(c));
        }
        return Reply.json(200, put(info, "CompanyInformation", companies));
    }

    private Reply connect(Req req) {
        JSONObject body = req.json();
        String db = body.optString("CompanyDB"), name = body.optString("UserName");
        boolean domain = "true".equals(body.optString("EnableDomainUser"));
        Session s = stub.session(req, "B1SESSION", "ms");
        if (s != null && s.company.equals(db) && (domain || s.user.equals(name))) {
            JSONObject user = stub.user(s.user);
            JSONObject err = user == null ? null : user.optJSONObject("ConnectError");
            if (err != null) return MobileServiceStub.error(err.optInt("status", 401), err.optLong("code"), err.optString("message"));
            JSONObject r = new JSONObject();
            put(r, "B1AUrl", stub.origin() + "/");
            put(r, "SBOUserCode", s.user);
            put(r, "CustomerPermissionCode", user == null ? "1" : user.optString("CustomerPermissionCode", "1"));
            put(r, "LeadPermissionCode", user == null ? "1" : user.optString("LeadPermissionCode", "1"));
            put(r, "MobileServiceVersion", server().optString("MobileServiceVersion"));
            return Reply.json(200, r);
        }
        JSONObject pending = new JSONObject();
        put(pending, "sp", "ms");
        put(pending, "company", db);
        put(pending, "user", name);
        // the address the app calls this server by (e.g. through a proxy): the assertion consumer is there
        put(pending, "origin", req.header("Host") == null ? stub.origin() : "https://" + req.header("Host"));
        return samlRequest(pending, "Connect");
    }

    private Reply samlRequest(JSONObject pending, String relay) {
        // The SAMLRequest is base64 of a random id, not of an AuthnRequest XML as the SAML POST
        // binding carries; it only keys the pending entry in samlTokens.
        String token = Base64.getEncoder().encodeToString(("request-" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8));
        stub.samlTokens.put(token, pending);
        return samlPage(stub.origin() + "/sld/saml2/idp/sso", "SAMLRequest", token, relay);
    }

    /** A well-formed page with one form (the app skips the last input, so a submit button ends it). */
    private static Reply samlPage(String action, String field, String value, String relay) {
        String html = "<html><body><form action=\"" + esc(action) + "\" method=\"post\">"
                + "<input type=\"hidden\" name=\"" + field + "\" value=\"" + esc(value) + "\"/>"
                + "<input type=\"hidden\" name=\"RelayState\" value=\"" + esc(relay == null ? "" : relay) + "\"/>"
                + "<input type=\"submit\" value=\"Continue\"/></form></body></html>";
        return Reply.text(200, "text/html; charset=utf-8", html);
    }

    /** Assertion consumer: the SAMLResponse issued by the SSO endpoint opens a session. */
    private Reply acs(Req req, String sp, String cookie, String path) {
        JSONObject assertion = stub.samlTokens.remove(req.form().getOrDefault("SAMLResponse", ""));
        if (assertion == null || !sp.equals(assertion.optString("sp"))) throw new StubError(401, -1, "Invalid SAML response");
        Session s = stub.newSession(sp, assertion.optString("user"), assertion.optString("company", null));
        return Reply.text(200, "text/html; charset=utf-8", "<html><body>Signed on</body></html>").cookie(cookie, s.id, path);
    }

    // ---- landscape server -------------------------------------------------------------------

    Reply sld(String rest, Req req) {
        Matcher m = COMPANY_DBS.matcher(rest);
        if (m.matches()) return companyDatabases(m.group(1).equals("sld0100"), m.group(2).replace("'", ""), req);
        switch (rest) {
            case "sld.svc/LogonBySBOUser": return logonBySboUser(req.json());
            case "sld0100.svc/LogonBySystemUser": return logonBySystemUser(req.json());
            case "sld.svc/DatabaseInstances": {
                JSONObject server = server();
                return Reply.text(200, XML, feed(List.<String[]>of(new String[]{"Id", server.optString("DBInstanceID"), "Name", server.optString("DBInstance")})));
            }
            case "sld0100.svc/GetSBOUserOnCompanyBySystemUser": return sboUserOnCompany(req);
            case "sld.svc/ServiceUnits":
                return Reply.text(200, XML, feed(List.<String[]>of(new String[]{"Id", "1", "Type", "AnalyticsPlatform", "AccessURL", stub.origin() + "/"})));
            case "saml2/idp/sso": return sso(req);
            default: throw new StubError(404, -1, "No such landscape resource: " + rest);
        }
    }

    private JSONObject server() {
        JSONObject s = stub.getData().optJSONObject("Server");
        return s == null ? new JSONObject() : s;
    }

    /** "0" when the SBO user's password is right for that company; 100000027 wrong user or password. */
    private Reply logonBySboUser(JSONObject body) {
        String result;
        JSONObject user = stub.user(body.optString("Account"));
        String db = body.optString("CompanyDB");
        if (!body.optString("DBInstance", server().optString("DBInstance")).equals(server().optString("DBInstance")) || stub.company(db) == null)
            result = "100000040";
        else if (user == null || !user.optString("Password").equals(body.optString("Password")) || !MobileServiceStub.userInCompany(user, db))
            result = "100000027";
        else result = "0";
        Reply r = Reply.text(200, XML, "<?xml version=\"1.0\" encoding=\"utf-8\"?><LogonBySBOUser>" + result + "</LogonBySBOUser>");
        if (result.equals("0")) r.cookie("SLDSESSION", stub.newSession("sbo", user.optString("UserCode"), db).id, "/sld");
        return r;
    }

    private Reply logonBySystemUser(JSONObject body) {
        JSONObject du = domainUser(body.optString("Account"));
        if (du == null) return sldError(401, "4055", "User does not exist");
        if (!du.optString("Password").equals(body.optString("Password"))) return sldError(401, "4053", "Incorrect password");
        return Reply.text(200, XML, "<?xml version=\"1.0\" encoding=\"utf-8\"?><LogonBySystemUser>true</LogonBySystemUser>")
                .cookie("SLDSESSION", stub.newSession("system", du.optString("Account"), null).id, "/sld");
    }

    private JSONObject domainUser(String account) {
        for (JSONObject d : Query.list(stub.top("DomainUsers"))) if (d.optString("Account").equalsIgnoreCase(account)) return d;
        return null;
    }

    private static Reply sldError(int status, String code, String message) {
        return Reply.text(status, XML, "<?xml version=\"1.0\" encoding=\"utf-8\"?><error><code>" + code
                + "</code><message>" + esc(message) + "</message></error>");
    }

    /** The companies a logged-on SLD user may use (all of the instance for an anonymous XML read). */
    private Reply companyDatabases(boolean json, String instanceId, Req req) {
        if (!instanceId.equals(server().optString("DBInstanceID"))) throw new StubError(404, -1, "No database instance " + instanceId);
        Session s = stub.session(req, "SLDSESSION", "sbo", "system");
        if (json && s == null) return sldError(401, "202", "Not logged on");
        List<String[]> rows = new ArrayList<>();
        JSONArray results = new JSONArray();
        for (JSONObject c : Query.list(stub.top("Companies"))) {
            String db = c.optString("company");
            if (s != null && !allowed(s, db)) continue;
            rows.add(new String[]{"Name", db, "CompanyName", c.optString("companyName"), "Localization", c.optString("localization")});
            results.put(put(put(put(new JSONObject(), "Name", db), "CompanyName", c.optString("companyName")), "Localization", c.optString("localization")));
        }
        if (json) return Reply.json(200, put(new JSONObject(), "d", put(new JSONObject(), "results", results)));
        return Reply.text(200, XML, feed(rows));
    }

    private boolean allowed(Session s, String db) {
        if (s.kind.equals("sbo")) {
            JSONObject u = stub.user(s.user);
            return u != null && MobileServiceStub.userInCompany(u, db);
        }
        JSONObject du = domainUser(s.user);
        return du != null && du.optJSONObject("SBOUsers") != null && du.optJSONObject("SBOUsers").has(db);
    }

    private Reply sboUserOnCompany(Req req) {
        Session s = stub.session(req, "SLDSESSION", "system");
        if (s == null) return sldError(401, "202", "Not logged on");
        String db = unquote(req.q("CompanyDB")), system = unquote(req.q("SystemUser"));
        JSONObject du = domainUser(system);
        JSONObject map = du == null ? null : du.optJSONObject("SBOUsers");
        if (!system.equalsIgnoreCase(s.user) || map == null || !map.has(db)) return sldError(403, "202", "No user on company " + db);
        return Reply.json(200, put(new JSONObject(), "d", put(new JSONObject(), "GetSBOUserOnCompanyBySystemUser", map.optString(db))));
    }

    /** SSO endpoint: with an SLD session, turns a SAMLRequest into a SAMLResponse for the requester. */
    private Reply sso(Req req) {
        Session sld = stub.session(req, "SLDSESSION", "sbo", "system");
        // Not logged on (or the SLD logon expired): the landscape server's own logon page, which the app takes for an
        // expired session; the SAML request stays open for the retry after the logon.
        if (sld == null) return Reply.text(200, "text/html; charset=utf-8", "<html><head><title>System Information</title></head>"
                + "<body><form action=\"" + esc(stub.origin() + "/sld/logon") + "\" method=\"post\"><input name=\"user\"/></form></body></html>");
        JSONObject pending = stub.samlTokens.remove(req.form().getOrDefault("SAMLRequest", ""));
        if (pending == null) throw new StubError(400, -1, "Unknown SAML request");
        String sp = pending.optString("sp"), company = pending.optString("company", null), user = sld.user;
        if (sp.equals("ms")) {
            if (!sld.user.equalsIgnoreCase(pending.optString("user")) || (sld.kind.equals("sbo") && !sld.company.equals(company)))
                return sldError(401, "202", "Logged on as another user or to another company");
            if (sld.kind.equals("system")) {
                JSONObject map = domainUser(sld.user).optJSONObject("SBOUsers");
                if (map == null || !map.has(company)) return sldError(401, "202", "No user on company " + company);
                user = map.optString(company);
            }
        } else company = null; // the report server asks for ChooseCompany before serving
        JSONObject assertion = new JSONObject();
        put(put(assertion, "sp", sp), "user", user);
        if (company != null) put(assertion, "company", company);
        // Likewise an opaque key, where SAML posts a base64 XML Response with a signed assertion;
        // acs only looks it up in samlTokens and removes it, so each response opens one session.
        String token = Base64.getEncoder().encodeToString(("response-" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8));
        stub.samlTokens.put(token, assertion);
        String acs = (sp.equals("ms") ? pending.optString("origin", stub.origin()) + "/mobileservice" : stub.origin() + "/b1a") + "/saml2/sp/acs";
        return samlPage(acs, "SAMLResponse", token, req.form().get("RelayState"));
    }

    // ---- report server -----------------------------------------------------------------------

    Reply b1a(String path, Req req) {
        if (path.equals("/b1a/saml2/sp/acs")) return acs(req, "b1a", "B1ASESSION", "/");
        if (path.startsWith("/sap/sbo/pervasive/IMCC/pa_src/MobileAdvanceDashboard.html")) return stub.service.dashboard(req.q("XAPPId"));
        Session s = stub.session(req, "B1ASESSION", "b1a");
        if (s == null) {
            JSONObject pending = new JSONObject();
            put(pending, "sp", "b1a");
            return samlRequest(pending, path);
        }
        if (path.equals("/IMCC/ChooseCompany") || path.equals("/sap/ChooseCompany")) {
            java.util.Map<String, String> f = req.form();
            String db = f.getOrDefault("company_database_name", ""), code = f.getOrDefault("sbo_user_code", "");
            JSONObject user = stub.user(code);
            if (stub.company(db) == null || user == null || !MobileServiceStub.userInCompany(user, db))
                throw new StubError(403, -1, "User " + code + " cannot use company " + db);
            s.company = db;
            s.user = code;
            return Reply.empty(204); // the app parses any body as JSON; the choice needs no answer
        }
        if (s.company == null) {
            Reply r = Reply.text(200, "text/html; charset=utf-8", "<html><body><form method=\"post\" id=\"choose_company_form\">"
                    + "<input name=\"company_database_name\"/><input type=\"submit\"/></form></body></html>");
            r.cookies.add("B1ASESSION=" + s.id + "; Path=/; Secure; HttpOnly");
            return r;
        }
        if (path.equals("/IMCC/ServiceMobilePDFData")) return stub.service.reportPdf(s, req);
        throw new StubError(404, -1, "No such report resource: " + path);
    }

    private static String feed(List<String[]> rows) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><feed xmlns=\"http://www.w3.org/2005/Atom\""
                + " xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\""
                + " xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\">");
        for (String[] row : rows) {
            sb.append("<entry><content type=\"application/xml\"><m:properties>");
            for (int i = 0; i + 1 < row.length; i += 2) sb.append("<d:").append(row[i]).append('>').append(esc(row[i + 1])).append("</d:").append(row[i]).append('>');
            sb.append("</m:properties></content></entry>");
        }
        return sb.append("</feed>").toString();
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unquote(String s) {
        if (s == null) return "";
        s = s.trim();
        return s.length() >= 2 && s.startsWith("'") && s.endsWith("'") ? s.substring(1, s.length() - 1) : s;
    }
}
