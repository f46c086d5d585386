/*
 * Stand-in for the company's mobile-service server, its landscape (SLD) server and its report
 * (B1A/IMCC) server, written from the app's callers: one JDK HttpsServer on 127.0.0.1 holding its
 * data in memory (loaded from a JSON file at start), answering only the requests the app sends and
 * computing each answer from the data and the request.
 *
 * Data file (plain JSON; the names are the ones the app reads, see stubs/data/sample.json):
 *  - "Server": the LoginInformation fields (DBInstance, DBInstanceID, MobileServiceVersion,
 *    SSOEnabled, DBType, Product; optional LoginInformationNeedsLogon "true": LoginInformation
 *    answers the SAML logon form instead); "Companies": [{company, companyName, localization}];
 *  - "Users": SBO users {UserCode, UserName, Password, InternalKey, Companies:[db...],
 *    CustomerPermissionCode, LeadPermissionCode, optional ConnectError:{status, code, message}};
 *    "DomainUsers": [{Account, Password, SBOUsers:{db: userCode}}];
 *  - "GDPR": {Changes:[{Date, Time}]}; "CompanyService": {...}; "ApprovalTemplates":
 *    [{ApprovalTemplatesID, ApprovalTemplatesName, ObjType, MinTotal, Remarks}];
 *  - collections (arrays of records, see Service.COLLECTIONS): ServiceBasicData, ServiceCalls,
 *    ServiceContracts, EquipmentCards, Solutions, SalesOrders, Drafts, ApprovalRequests,
 *    Attachments, BusinessPartners, Items, UserFields (UDF metadata with TableName), and the lookup
 *    lists Currencies, ShippingTypes, BusinessPlaces, Projects, VatGroups (with Rate),
 *    SalesTaxCodes, Warehouses, PaymentTermsTypes, SalesEmployees, AddOns, Series, Countries,
 *    States, Industries;
 *  - optional "CompanyData": {db: {name: value}} overrides any of the above for one company.
 * Dates relative to the day the server starts: a string "@today", "@today+N" or "@today-N" is
 * replaced at load by that day as yyyy-MM-dd.
 *
 * Sessions are cookies: B1SESSION (path /mobileservice, set by the SAML assertion consumer after
 * an SLD logon), SLDSESSION (path /sld, set by LogonBySBOUser/LogonBySystemUser), B1ASESSION
 * (path /, report server). Every request is recorded (getRequests) for tests to assert on.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MobileServiceStub {

    /** One request as received (method after X-HTTP-Method-Override, raw query, body text). */
    public record Recorded(String method, String path, String query, Map<String, List<String>> headers, String body) {
        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet())
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            return null;
        }
    }

    /** An answer in the error envelope the app reads: {"error":{"code","message":{"lang","value"}}}. */
    static final class StubError extends RuntimeException {
        final int status;
        final long code;

        StubError(int status, long code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static final class Req {
        String method, path, rawQuery = "", body = "";
        byte[] raw = new byte[0];
        final Map<String, String> query = new LinkedHashMap<>();
        Map<String, List<String>> headers = Map.of();

        String q(String name) { return query.get(name); }

        String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet())
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            return null;
        }

        /** Cookie value from every Cookie header (the app may add one by hand next to CookieManager's). */
        String cookie(String name) {
            String found = null;
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() == null || !e.getKey().equalsIgnoreCase("Cookie")) continue;
                for (String h : e.getValue())
                    for (String part : h.split("[;,]")) {
                        String[] kv = part.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equals(name)) found = kv[1];
                    }
            }
            return found;
        }

        JSONObject json() {
            try {
                return body.isBlank() ? new JSONObject() : new JSONObject(body);
            } catch (JSONException e) {
                throw new StubError(400, -1, "Body is not a JSON object");
            }
        }

        Map<String, String> form() { return parsePairs(body); }
    }

    static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final List<String> cookies = new ArrayList<>();

        static Reply json(int status, Object json) {
            return text(status, "application/json; charset=utf-8", json == null ? "" : json.toString());
        }

        static Reply text(int status, String type, String text) {
            Reply r = new Reply();
            r.status = status;
            r.type = type;
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply bytes(String type, byte[] body) {
            Reply r = new Reply();
            r.type = type;
            r.body = body;
            return r;
        }

        static Reply empty(int status) {
            Reply r = new Reply();
            r.status = status;
            return r;
        }

        Reply cookie(String name, String value, String path) {
            cookies.add(name + "=" + value + "; Path=" + path + "; Secure; HttpOnly");
            return this;
        }
    }

    /** A logged-on party: kind "ms" (mobile service), "sbo"/"system" (SLD) or "b1a". */
    static final class Session {
        final String id = UUID.randomUUID().toString().replace("-", "");
        String kind, user, company;
        boolean takenOver;
    }

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final Pattern RELATIVE_DATE = Pattern.compile("@today(?:([+-])(\\d+))?");

    private final HttpsServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JSONObject data;
    private final List<Recorded> requests = Collections.synchronizedList(new ArrayList<>());
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, JSONObject> samlTokens = new HashMap<>();
    private final Landscape landscape = new Landscape(this);
    final Service service = new Service(this);

    private MobileServiceStub(JSONObject data, SSLContext ssl) throws IOException {
        this.data = data;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::exchange);
        server.setExecutor(executor);
        server.start();
    }

    public static MobileServiceStub start(InputStream jsonData, KeyStore tlsKeys, char[] keyPassword) throws Exception {
        JSONObject data = new JSONObject(new String(jsonData.readAllBytes(), StandardCharsets.UTF_8));
        resolveDates(data);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(tlsKeys, keyPassword);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return new MobileServiceStub(data, ssl);
    }

    public int getPort() { return server.getAddress().getPort(); }

    public String getBaseAddress() { return "https://127.0.0.1"; }

    /** Base address with port, as the SAML forms and B1AUrl name it. */
    String origin() { return getBaseAddress() + ":" + getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public List<Recorded> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() { requests.clear(); }

    /** The live data: tests may read what was stored, or change it (under synchronized(stub)). */
    public JSONObject getData() { return data; }

    /** The user logs on from another device: the user's mobile-service sessions here answer 401 -900003. */
    public synchronized void logOnElsewhere(String user) {
        sessions.values().forEach(s -> s.takenOver |= s.kind.equals("ms") && s.user.equals(user));
    }

    /**
     * Ends the mobile-service and report sessions (the next app request gets the empty 401 that
     * makes it Connect again); with includingLandscape also the SLD logons, so that re-Connect meets
     * the landscape server's logon page (an expired session: the app asks for the password again).
     */
    public synchronized void expireSessions(boolean includingLandscape) {
        sessions.values().removeIf(s -> includingLandscape || s.kind.equals("ms") || s.kind.equals("b1a"));
    }

    /** args: dataFile keystore.p12 password */
    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: MobileServiceStub data.json keystore.p12 password");
            System.exit(2);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            ks.load(in, args[2].toCharArray());
        }
        MobileServiceStub stub;
        try (InputStream in = new FileInputStream(args[0])) {
            stub = start(in, ks, args[2].toCharArray());
        }
        System.out.println("port " + stub.getPort());
        System.out.println("address " + stub.origin());
        System.out.flush();
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req();
            req.headers = ex.getRequestHeaders();
            req.method = ex.getRequestMethod();
            if (req.header("X-HTTP-Method-Override") != null) req.method = req.header("X-HTTP-Method-Override").toUpperCase();
            req.path = ex.getRequestURI().getRawPath();
            req.rawQuery = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            req.query.putAll(parsePairs(req.rawQuery));
            req.raw = ex.getRequestBody().readAllBytes();
            req.body = new String(req.raw, StandardCharsets.UTF_8);
            Map<String, List<String>> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, List.copyOf(v)));
            requests.add(new Recorded(req.method, req.path, req.rawQuery, Collections.unmodifiableMap(headers), req.body));
            synchronized (this) {
                reply = dispatch(req);
            }
        } catch (StubError e) {
            reply = error(e.status, e.code, e.getMessage());
        } catch (RuntimeException e) {
            reply = error(500, -1, String.valueOf(e));
        }
        for (String c : reply.cookies) ex.getResponseHeaders().add("Set-Cookie", c);
        if (reply.body.length > 0) ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean noBody = reply.body.length == 0 || reply.status == 204 || reply.status == 304;
        ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
        ex.close();
    }

    private Reply dispatch(Req req) {
        String p = req.path;
        if (p.startsWith("/mobileservice/")) {
            String rest = p.substring("/mobileservice/".length());
            Reply r = landscape.mobileService(rest, req);
            if (r != null) return r;
            Session s = session(req, "B1SESSION", "ms");
            if (s == null) return Reply.empty(401);
            if (s.takenOver) return error(401, -900003, "The user is logged on from another device");
            return service.handle(rest, req, s);
        }
        if (p.startsWith("/sld/")) return landscape.sld(p.substring(5), req);
        if (p.startsWith("/IMCC/") || p.startsWith("/sap/") || p.startsWith("/b1a/")) return landscape.b1a(p, req);
        throw new StubError(404, -1, "No such resource: " + p);
    }

    static Reply error(int status, long code, String message) {
        JSONObject err = new JSONObject();
        try {
            err.put("error", new JSONObject().put("code", code)
                    .put("message", new JSONObject().put("lang", "en-us").put("value", message)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Reply.json(status, err);
    }

    // ---- sessions --------------------------------------------------------------------------

    Session session(Req req, String cookie, String... kinds) {
        Session s = sessions.get(req.cookie(cookie) == null ? "" : req.cookie(cookie));
        if (s == null) return null;
        for (String k : kinds) if (k.equals(s.kind)) return s;
        return null;
    }

    Session newSession(String kind, String user, String company) {
        Session s = new Session();
        s.kind = kind;
        s.user = user;
        s.company = company;
        sessions.put(s.id, s);
        return s;
    }

    // ---- data ------------------------------------------------------------------------------

    /** A value of the data for a company: CompanyData[company][name] if present, else the top-level one. */
    Object value(String company, String name) {
        JSONObject per = data.optJSONObject("CompanyData");
        JSONObject forCompany = per == null || company == null ? null : per.optJSONObject(company);
        if (forCompany != null && forCompany.has(name)) return forCompany.opt(name);
        return data.opt(name);
    }

    JSONArray coll(Session s, String name) {
        Object v = value(s == null ? null : s.company, name);
        if (v instanceof JSONArray) return (JSONArray) v;
        JSONArray a = new JSONArray();
        put(data, name, a);
        return a;
    }

    JSONObject obj(Session s, String name) {
        Object v = value(s == null ? null : s.company, name);
        return v instanceof JSONObject ? (JSONObject) v : new JSONObject();
    }

    JSONArray top(String name) {
        JSONArray a = data.optJSONArray(name);
        return a == null ? new JSONArray() : a;
    }

    JSONObject user(String code) {
        for (JSONObject u : Query.list(top("Users"))) if (u.optString("UserCode").equals(code)) return u;
        return null;
    }

    JSONObject company(String db) {
        for (JSONObject c : Query.list(top("Companies"))) if (c.optString("company").equals(db)) return c;
        return null;
    }

    static boolean userInCompany(JSONObject user, String db) {
        JSONArray cs = user.optJSONArray("Companies");
        for (int i = 0; cs != null && i < cs.length(); i++) if (cs.optString(i).equals(db)) return true;
        return false;
    }

    static JSONObject find(JSONArray coll, String field, Object value) {
        for (JSONObject r : Query.list(coll)) if (same(r.opt(field), value)) return r;
        return null;
    }

    static boolean same(Object a, Object b) {
        if (a == null || a == JSONObject.NULL || b == null) return false;
        return Query.compare(a, b) == 0;
    }

    static long nextKey(JSONArray coll, String field) {
        long max = 0;
        for (JSONObject r : Query.list(coll)) {
            Double d = Query.number(r.opt(field));
            if (d != null) max = Math.max(max, d.longValue());
        }
        return max + 1;
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject put(JSONObject o, String k, Object v) {
        try {
            return o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Merges the fields sent into the stored record (PATCH). Arrays of objects carrying LineNum are
     * merged line by line (a new line is appended, getting the next LineNum when it has none);
     * other values replace the stored ones. Keys in skip (computed on output) are ignored.
     */
    static void merge(JSONObject target, JSONObject patch, Set<String> skip) {
        patch = flattenUdfs(copy(patch));
        for (String k : patch.keySet()) {
            if (skip.contains(k)) continue;
            Object v = patch.opt(k);
            JSONArray old = target.optJSONArray(k);
            if (v instanceof JSONArray && old != null && hasLineNums((JSONArray) v, old)) {
                for (JSONObject line : Query.list((JSONArray) v)) {
                    JSONObject match = line.has("LineNum") ? find(old, "LineNum", line.opt("LineNum")) : null;
                    if (match != null) merge(match, line, skip);
                    else {
                        JSONObject added = copy(line);
                        if (!added.has("LineNum") || added.isNull("LineNum")) put(added, "LineNum", nextKey(old, "LineNum"));
                        old.put(added);
                    }
                }
            } else put(target, k, v);
        }
    }

    /**
     * The app sends user-defined field values as UserDefinedFields [{Name, Value, ...}] lists (on
     * the record and on its lines); they are stored as plain fields Name: Value, as the data holds them.
     */
    static JSONObject flattenUdfs(JSONObject o) {
        JSONArray udfs = o.optJSONArray("UserDefinedFields");
        if (udfs != null) {
            for (JSONObject f : Query.list(udfs))
                if (!f.optString("Name").isEmpty() && f.has("Value")) put(o, f.optString("Name"), f.opt("Value"));
            o.remove("UserDefinedFields");
        }
        for (String k : o.keySet()) {
            Object v = o.opt(k);
            if (v instanceof JSONObject) flattenUdfs((JSONObject) v);
            else if (v instanceof JSONArray) for (JSONObject e : Query.list((JSONArray) v)) flattenUdfs(e);
        }
        return o;
    }

    private static boolean hasLineNums(JSONArray a, JSONArray b) {
        for (JSONObject o : Query.list(b)) if (o.has("LineNum")) return true;
        for (JSONObject o : Query.list(a)) if (o.has("LineNum")) return true;
        return false;
    }

    static String today() { return LocalDate.now().format(DATE); }

    static String now() { return LocalTime.now().format(TIME); }

    private static void resolveDates(Object o) {
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            for (String k : new ArrayList<>(j.keySet())) {
                Object v = j.opt(k);
                if (v instanceof String) put(j, k, resolveDate((String) v));
                else resolveDates(v);
            }
        } else if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            for (int i = 0; i < a.length(); i++) {
                Object v = a.opt(i);
                if (v instanceof String) {
                    try {
                        a.put(i, resolveDate((String) v));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                } else resolveDates(v);
            }
        }
    }

    static String resolveDate(String s) {
        Matcher m = RELATIVE_DATE.matcher(s);
        if (!m.matches()) return s;
        long days = m.group(2) == null ? 0 : Long.parseLong(m.group(2)) * (m.group(1).equals("-") ? -1 : 1);
        return LocalDate.now().plusDays(days).format(DATE);
    }

    static Map<String, String> parsePairs(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return m;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            m.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** A $key value without its quotes. */
    static String key(Req req) {
        String k = req.q("$key");
        if (k == null) return null;
        k = k.trim();
        return k.length() >= 2 && k.startsWith("'") && k.endsWith("'") ? k.substring(1, k.length() - 1).replace("''", "'") : k;
    }
}
