/*
 * Stand-in for the company's mobile-service server (with MobileServiceStub) and its report
 * server's ticket PDF: the business-object routes the app's restfulconfig names, answered from the
 * in-memory data. Plain reads and writes go through ROUTES (path -> collection and key field):
 * GET with $key gives one record, GET without it the filtered/ordered/paged list (a bare JSON
 * array, which is what BaseBusinessObjectList reads), POST adds (201, the stored record; keys are
 * assigned), PATCH merges (204; a service call is answered with the record). Records are sent
 * with computed parts added: Attachment (from
 * AttachmentEntry), BusinessPartner (from CustomerCode/CardCode), UserDefinedFields (from the
 * "UserFields" metadata of the record's table and its U_ values) and, for drafts, their
 * ApprovalRequests. The other routes compute their answers as their callers in the app expect.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.server.MobileServiceStub.Reply;
import stub.server.MobileServiceStub.Req;
import stub.server.MobileServiceStub.Session;
import stub.server.MobileServiceStub.StubError;

import static stub.server.MobileServiceStub.copy;
import static stub.server.MobileServiceStub.find;
import static stub.server.MobileServiceStub.nextKey;
import static stub.server.MobileServiceStub.put;

/**
 * Dispatches on the resource name: named routes compute their own answers, and only names that
 * fall through reach the generic ROUTES handling. All state lives in the session's collections
 * from stub.coll, and writes change those JSON objects in place. Replies such as list, GET and
 * byKeys send records through out, which works on a copy, so computed parts never reach storage.
 * Documents share one path: addDocument checks the partner and items, numbers the lines, then
 * price fills line and header totals. POSTed sales orders, ApprovalDocument drafts,
 * AddServiceOrder and DraftAddToDocument all go through it, and writes stamp UpdateDate and a
 * minute-level time through touch.
 */
final class Service {
    record Coll(String name, String key) {}

    static final Map<String, Coll> ROUTES = new LinkedHashMap<>();
    static {
        String[][] r = {
                {"ServiceBasicData", "ServiceBasicData", "UserCode"}, {"ServiceCall", "ServiceCalls", "ServiceCallID"},
                {"ServiceHistoryList", "ServiceCalls", "ServiceCallID"}, {"ServiceHistory", "ServiceCalls", "ServiceCallID"},
                {"ServiceContract", "ServiceContracts", "ContractID"},
                {"CustomerEquipmentCardList", "EquipmentCards", "EquipmentCardNum"},
                {"MfrCustomerEquipmentCardList", "EquipmentCards", "EquipmentCardNum"},
                {"KnowledgeBaseSolutionList", "Solutions", "SolutionCode"}, {"KnowledgeBaseSolution", "Solutions", "SolutionCode"},
                {"SalesOrderForServiceCall", "SalesOrders", "DocEntry"}, {"ServiceOrderList", "SalesOrders", "DocEntry"},
                {"SalesOrder", "SalesOrders", "DocEntry"}, {"Draft", "Drafts", "DocEntry"},
                {"ApprovalRequest", "ApprovalRequests", "Code"}, {"Attachment", "Attachments", "AbsoluteEntry"},
                {"BusinessPartner", "BusinessPartners", "CardCode"}, {"BusinessPartnerList", "BusinessPartners", "CardCode"},
                {"InventoryList", "Items", "ItemCode"}, {"CurrencyList", "Currencies", "Code"},
                {"ShippingTypeList", "ShippingTypes", "Code"}, {"BusinessPlaceList", "BusinessPlaces", "BPLID"},
                {"ProjectList", "Projects", "Code"}, {"VatGroupList", "VatGroups", "Code"},
                {"SalesTaxCodeList", "SalesTaxCodes", "Code"}, {"WarehouseList", "Warehouses", "WarehouseCode"},
                {"PaymentTermsTypes", "PaymentTermsTypes", "GroupNumber"}, {"SalesEmployeeList", "SalesEmployees", "SalesEmployeeCode"},
                {"AddOnList", "AddOns", "Code"}, {"Countries", "Countries", "Code"}, {"States", "States", "Code"},
                {"IndustryList", "Industries", "IndustryCode"}, {"UDFMetaDataList", "UserFields", "FieldID"},
                {"UserFieldsMDList", "UserFields", "FieldID"}, {"UserList", "Users", "UserCode"}};
        for (String[] e : r) ROUTES.put(e[0], new Coll(e[1], e[2]));
    }

    /** BusinessObjectType of UploadAttachment -> collection and key of the owning record. */
    private static final Map<String, Coll> OWNERS = Map.of("ServiceCalls", new Coll("ServiceCalls", "ServiceCallID"),
            "Orders", new Coll("SalesOrders", "DocEntry"), "Drafts", new Coll("Drafts", "DocEntry"),
            "BusinessPartners", new Coll("BusinessPartners", "CardCode"), "Solutions", new Coll("Solutions", "SolutionCode"));
    /** Computed on output, never stored from a request body. */
    private static final Set<String> COMPUTED = Set.of("BusinessPartner", "Attachment", "UserDefinedFields", "ApprovalRequests");
    private static final Map<String, String> UDF_TABLES = Map.of("ServiceCalls", "OSCL", "SalesOrders", "ORDR",
            "Drafts", "ODRF", "BusinessPartners", "OCRD", "Items", "OITM");

    private final MobileServiceStub stub;

    Service(MobileServiceStub stub) { this.stub = stub; }

    Reply handle(String rest, Req req, Session s) {
        String m = req.method;
        switch (rest) {
            case "CompanyService": return Reply.json(200, stub.obj(s, "CompanyService"));
            case "GDPRServerTime": return Reply.json(200, put(put(new JSONObject(), "Date", MobileServiceStub.today()), "Time", MobileServiceStub.now()));
            case "GDPRCheck": return gdprCheck(req.json());
            case "TicketList": return list(s, "ServiceCalls", tickets(s, req.json(), true), req);
            case "ServiceSyncBack": return syncBack(s, req.json());
            case "ItemBarCodeList": return Reply.json(200, array(Query.apply(barcodes(s), req.q("$filter"), req.q("$orderby"), req.q("$skip"), req.q("$top"))));
            case "ApprovalDraftList": return Reply.json(200, array(Query.apply(approvalDrafts(s), req.q("$filter"), req.q("$orderby"), req.q("$skip"), req.q("$top"))));
            case "UploadAttachment": return upload(s, req);
            case "DownloadAttachment": return download(s, req);
            case "AddServiceOrder": return addServiceOrder(s, req.json());
            case "SalesOrderCanceller": case "SalesQuotationCanceller": return cancel(s, rest.startsWith("SalesOrder") ? "SalesOrders" : "SalesQuotations", req);
            case "CurrencyList": return list(s, "Currencies", currencies(s), req);
            case "DocumentPreviewer": return Reply.json(200, price(s, copy(req.json())));
            case "DocumentApprover": return Reply.json(200, approver(s, req.json()));
            case "ApprovalDocument": return Reply.json(201, out(s, "Drafts", addDraft(s, req.json())));
            case "DraftAddToDocument": return draftToDocument(s, req.json());
            case "ItemsForBarCode": return itemsForBarcodes(s, req);
            case "DocumentSeriesList": {
                Object doc = Query.value(req.json(), "DocumentTypeParams/Document");
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject r : Query.list(stub.coll(s, "Series")))
                    if (doc == null || MobileServiceStub.same(Query.value(r, "DocumentTypeParams/Document"), doc)) out.add(r);
                return list(s, "Series", out, req);
            }
            case "DataSyncTicketKeys": return Reply.json(200, ticketKeys(s, req.json()));
            case "DataSyncServiceCalls": case "DataSyncServiceHistorys": return byKeys(s, "ServiceCalls", "ServiceCallID", req.json());
            case "DataSyncOrders": return byKeys(s, "SalesOrders", "DocEntry", req.json());
            case "DataSyncServiceContracts": return byKeys(s, "ServiceContracts", "ContractID", req.json());
            case "DataSyncSolutions": return byKeys(s, "Solutions", "SolutionCode", req.json());
            default:
        }
        Coll c = ROUTES.get(rest);
        if (c == null) throw new StubError(404, -1, "No such resource: " + rest);
        JSONArray coll = stub.coll(s, c.name());
        String key = MobileServiceStub.key(req);
        if (m.equals("GET") && key == null) return list(s, c.name(), Query.list(coll), req);
        if (m.equals("POST") && !c.name().equals("SalesOrders")) {
            JSONObject rec = MobileServiceStub.flattenUdfs(copy(req.json()));
            for (String k : COMPUTED) rec.remove(k);
            if (!rec.has(c.key())) put(rec, c.key(), nextKey(coll, c.key()));
            if (c.name().equals("ServiceCalls")) put(rec, "DocNum", nextKey(coll, "DocNum"));
            touch(rec);
            coll.put(rec);
            return Reply.json(201, out(s, c.name(), rec));
        }
        if (m.equals("POST")) return Reply.json(201, out(s, "SalesOrders", addDocument(s, "SalesOrders", req.json())));
        JSONObject rec = find(coll, c.key(), key);
        if (rec == null) throw new StubError(404, -2028, "No matching records found (" + c.key() + " = " + key + ")");
        if (m.equals("GET")) return Reply.json(200, out(s, c.name(), rec));
        if (m.equals("PATCH")) {
            Set<String> skip = new HashSet<>(COMPUTED);
            skip.add(c.key());
            MobileServiceStub.merge(rec, req.json(), skip);
            touch(rec);
            if (c.name().equals("SalesOrders") || c.name().equals("Drafts")) price(s, rec);
            // the app reads a service call's PATCH answer as the updated call (DataWriteResult.mbo)
            if (c.name().equals("ServiceCalls")) return Reply.json(200, out(s, c.name(), rec));
            return Reply.empty(204);
        }
        throw new StubError(405, -1, m + " is not supported on " + rest);
    }

    /** The currencies plus the company's local and system currency under the names CurrencyList looks for. */
    private List<JSONObject> currencies(Session s) {
        List<JSONObject> out = new ArrayList<>(Query.list(stub.coll(s, "Currencies")));
        JSONObject company = stub.obj(s, "CompanyService");
        out.add(put(put(new JSONObject(), "Code", company.optString("LocalCurrency")), "Name", "Local Currency"));
        out.add(put(put(new JSONObject(), "Code", company.optString("SystemCurrency")), "Name", "System Currency"));
        return out;
    }

    private Reply list(Session s, String coll, List<JSONObject> records, Req req) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : Query.apply(records, req.q("$filter"), req.q("$orderby"), req.q("$skip"), req.q("$top")))
            out.add(out(s, coll, r));
        return Reply.json(200, array(out));
    }

    static JSONArray array(List<JSONObject> l) {
        JSONArray a = new JSONArray();
        for (JSONObject o : l) a.put(o);
        return a;
    }

    /** A stored record as sent: a copy with its computed parts and without secrets or file bytes. */
    JSONObject out(Session s, String coll, JSONObject rec) {
        JSONObject o = copy(rec);
        o.remove("Password");
        if (coll.equals("Attachments")) stripContent(o);
        if (coll.equals("ServiceCalls") || (o.optLong("AttachmentEntry") > 0 && !o.has("Attachment")))
            put(o, "Attachment", attachment(s, o.optLong("AttachmentEntry")));
        String bpCode = coll.equals("ServiceCalls") ? o.optString("CustomerCode") : coll.equals("SalesOrders") || coll.equals("Drafts") ? o.optString("CardCode") : "";
        JSONObject bp = bpCode.isEmpty() ? null : find(stub.coll(s, "BusinessPartners"), "CardCode", bpCode);
        if (bp != null) put(o, "BusinessPartner", out(s, "BusinessPartners", bp));
        String table = UDF_TABLES.get(coll);
        if (table != null) udfs(s, o, table);
        if (coll.equals("ServiceCalls")) for (JSONObject sched : Query.list(o.optJSONArray("ServiceCallSchedulings"))) udfs(s, sched, "SCL6");
        if (coll.equals("SalesOrders") || coll.equals("Drafts")) {
            for (JSONObject line : Query.list(o.optJSONArray("DocumentLines"))) {
                udfs(s, line, coll.equals("Drafts") ? "DRF1" : "RDR1");
                for (String f : new String[]{"Currency", "DocCurrency"}) if (!line.has(f)) put(line, f, o.optString("DocCurrency"));
                if (!line.has("CostingCode")) put(line, "CostingCode", "");
                JSONObject wh = line.has("WarehouseName") ? null : find(stub.coll(s, "Warehouses"), "WarehouseCode", line.optString("WarehouseCode"));
                if (wh != null) put(line, "WarehouseName", wh.optString("WarehouseName"));
            }
        }
        if (coll.equals("Drafts")) {
            JSONArray reqs = new JSONArray();
            for (JSONObject r : Query.list(stub.coll(s, "ApprovalRequests")))
                if (MobileServiceStub.same(r.opt("ObjectEntry"), o.opt("DocEntry"))) reqs.put(copy(r));
            put(o, "ApprovalRequests", reqs);
        }
        return o;
    }

    private void udfs(Session s, JSONObject o, String table) {
        JSONArray list = new JSONArray();
        for (JSONObject md : Query.list(stub.coll(s, "UserFields"))) {
            if (!md.optString("TableName").equals(table)) continue;
            JSONObject f = copy(md);
            f.remove("TableName");
            String value = o.has(md.optString("Name")) ? o.optString(md.optString("Name")) : md.optString("DefaultValue", "");
            put(f, "Value", value);
            JSONObject valid = find(md.optJSONArray("ValidValuesMD"), "Value", value);
            if (valid != null) put(f, "ValueDescription", valid.optString("Description"));
            list.put(f);
        }
        if (list.length() > 0) put(o, "UserDefinedFields", list);
    }

    private JSONObject attachment(Session s, long entry) {
        JSONObject att = entry > 0 ? find(stub.coll(s, "Attachments"), "AbsoluteEntry", entry) : null;
        if (att == null) return put(put(new JSONObject(), "AbsoluteEntry", 0), "Attachments2_Lines", new JSONArray());
        JSONObject o = copy(att);
        stripContent(o);
        return o;
    }

    private static void stripContent(JSONObject att) {
        for (JSONObject line : Query.list(att.optJSONArray("Attachments2_Lines"))) {
            line.remove("Content");
            put(line, "AbsoluteEntry", att.opt("AbsoluteEntry"));
        }
    }

    private static void touch(JSONObject rec) {
        put(rec, "UpdateDate", MobileServiceStub.today());
        put(rec, rec.has("ServiceCallID") ? "UpdatedTime" : "UpdateTime", MobileServiceStub.now().substring(0, 5));
    }

    // ---- tickets ---------------------------------------------------------------------------

    /** Service calls with a scheduling of the technician (all, when none is sent) in [StartDate, EndDate). */
    private List<JSONObject> tickets(Session s, JSONObject body, boolean exclude) {
        String start = body.optString("StartDate", ""), end = body.optString("EndDate", ""), tech = body.optString("Technician", "");
        Set<String> ex = new HashSet<>();
        JSONArray exIds = exclude ? body.optJSONArray("ExServiceCallIDs") : null;
        for (int i = 0; exIds != null && i < exIds.length(); i++) ex.add(exIds.optString(i));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject call : Query.list(stub.coll(s, "ServiceCalls"))) {
            if (ex.contains(call.optString("ServiceCallID"))) continue;
            for (JSONObject sched : Query.list(call.optJSONArray("ServiceCallSchedulings"))) {
                if (!tech.isEmpty() && !tech.equals(sched.optString("Technician"))) continue;
                String from = sched.optString("StartDate") + " " + hhmm(sched.optString("StartTime"));
                String to = sched.optString("EndDate").isEmpty() ? from : sched.optString("EndDate") + " " + hhmm(sched.optString("EndTime"));
                if ((end.isEmpty() || from.compareTo(end + " 00:00") < 0) && (start.isEmpty() || to.compareTo(start + " 00:00") >= 0)) {
                    out.add(call);
                    break;
                }
            }
        }
        return out;
    }

    private static String hhmm(String t) { return t.length() >= 5 ? t.substring(0, 5) : "00:00"; }

    private Reply syncBack(Session s, JSONObject body) {
        JSONObject sent = body.optJSONObject("ServiceCall");
        JSONObject call = sent == null ? null : find(stub.coll(s, "ServiceCalls"), "ServiceCallID", sent.opt("ServiceCallID"));
        if (call == null) throw new StubError(404, -2028, "No matching service call");
        Set<String> skip = new HashSet<>(COMPUTED);
        skip.add("ServiceCallID");
        MobileServiceStub.merge(call, sent, skip);
        for (JSONObject up : Query.list(body.optJSONArray("UploadAttachments"))) {
            long entry = up.optLong("AttachmentEntry", call.optLong("AttachmentEntry"));
            JSONObject att = entry > 0 ? find(stub.coll(s, "Attachments"), "AbsoluteEntry", entry) : null;
            if (att == null) att = newAttachment(s);
            addLine(s, att, up);
            put(call, "AttachmentEntry", att.opt("AbsoluteEntry"));
        }
        touch(call);
        return Reply.json(201, out(s, "ServiceCalls", call));
    }

    private JSONObject ticketKeys(Session s, JSONObject body) {
        List<JSONObject> calls = tickets(s, body, false);
        JSONArray callKeys = new JSONArray(), orders = new JSONArray(), contracts = new JSONArray(), history = new JSONArray(), solutions = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (JSONObject c : calls) {
            callKeys.put(put(put(put(new JSONObject(), "ServiceCallID", c.optString("ServiceCallID")), "UpdateDate", c.optString("UpdateDate")), "UpdatedTime", c.optString("UpdatedTime")));
            for (JSONObject e : Query.list(c.optJSONArray("ServiceCallInventoryExpenses"))) {
                JSONObject o = find(stub.coll(s, "SalesOrders"), "DocEntry", e.opt("DocEntry"));
                if (o != null && seen.add("o" + o.optString("DocEntry")))
                    orders.put(put(put(put(new JSONObject(), "DocEntry", o.optString("DocEntry")), "UpdateDate", o.optString("UpdateDate")), "UpdateTime", o.optString("UpdateTime")));
            }
            if (find(stub.coll(s, "ServiceContracts"), "ContractID", c.opt("ContractID")) != null && seen.add("c" + c.optString("ContractID")))
                contracts.put(put(new JSONObject(), "ContractID", c.optString("ContractID")));
            for (JSONObject h : Query.list(stub.coll(s, "ServiceCalls"))) {
                if (calls.contains(h) || c.optString("ItemCode").isEmpty() || !c.optString("ItemCode").equals(h.optString("ItemCode"))
                        || !c.optString("InternalSerialNum").equals(h.optString("InternalSerialNum")) || !seen.add("h" + h.optString("ServiceCallID"))) continue;
                history.put(put(put(put(new JSONObject(), "ServiceCallID", h.optString("ServiceCallID")), "UpdateDate", h.optString("UpdateDate")), "UpdatedTime", h.optString("UpdatedTime")));
            }
            for (JSONObject sol : Query.list(c.optJSONArray("ServiceCallSolutions"))) {
                JSONObject k = find(stub.coll(s, "Solutions"), "SolutionCode", sol.opt("SolutionID"));
                if (k != null && seen.add("s" + k.optString("SolutionCode")))
                    solutions.put(put(put(new JSONObject(), "SolutionCode", k.optString("SolutionCode")), "LastUpdateDate", k.optString("LastUpdateDate")));
            }
        }
        JSONObject r = new JSONObject();
        put(r, "ServiceCall", callKeys);
        put(r, "SalesOrder", orders);
        put(r, "ServiceContract", contracts);
        put(r, "ServiceHistory", history);
        put(r, "KnowledgeBaseSolution", solutions);
        put(r, "Technician", body.optString("Technician"));
        put(r, "StartDate", body.optString("StartDate"));
        return put(r, "EndDate", body.optString("EndDate"));
    }

    private Reply byKeys(Session s, String coll, String keyField, JSONObject body) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject k : Query.list(body.optJSONArray("Keys"))) {
            JSONObject r = find(stub.coll(s, coll), keyField, k.opt("Key"));
            if (r != null) out.add(out(s, coll, r));
        }
        return Reply.json(200, array(out));
    }

    private Reply gdprCheck(JSONObject body) {
        JSONObject p = body.optJSONObject("DppChangeParams");
        String date = p != null && !p.optString("FromDate").isEmpty() ? p.optString("FromDate") : body.optString("FromDate");
        String time = p != null && !p.optString("FromTime").isEmpty() ? p.optString("FromTime") : body.optString("FromTime");
        String from = date + " " + time;
        boolean changed = false;
        JSONObject gdpr = stub.getData().optJSONObject("GDPR");
        for (JSONObject c : Query.list(gdpr == null ? null : gdpr.optJSONArray("Changes")))
            changed |= (c.optString("Date") + " " + c.optString("Time")).compareTo(from) > 0;
        return Reply.json(200, put(put(put(new JSONObject(), "HasChanged", changed ? "tYES" : "tNO"), "FromDate", date), "FromTime", time));
    }

    // ---- items -----------------------------------------------------------------------------

    private List<JSONObject> barcodes(Session s) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : Query.list(stub.coll(s, "Items")))
            for (JSONObject bc : Query.list(item.optJSONArray("BarCodes"))) {
                JSONObject r = new JSONObject();
                put(r, "ItemNo", item.optString("ItemCode"));
                put(r, "ItemDescription", item.optString("ItemName"));
                put(r, "ItemGroupCode", item.optString("ItemsGroupCode"));
                put(r, "FreeText", bc.optString("FreeText"));
                put(r, "Barcode", bc.optString("Barcode"));
                put(r, "UoMEntry", bc.optString("UoMEntry", "-1"));
                put(r, "AbsEntry", bc.optString("AbsEntry"));
                out.add(r);
            }
        return out;
    }

    private Reply itemsForBarcodes(Session s, Req req) {
        JSONArray wanted = req.json().optJSONArray("Barcodes");
        Set<String> codes = new HashSet<>();
        for (int i = 0; wanted != null && i < wanted.length(); i++) codes.add(wanted.optString(i));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : Query.list(stub.coll(s, "Items")))
            for (JSONObject bc : Query.list(item.optJSONArray("BarCodes")))
                if (codes.contains(bc.optString("Barcode"))) {
                    out.add(item);
                    break;
                }
        return list(s, "Items", out, req);
    }

    // ---- attachments -----------------------------------------------------------------------

    private JSONObject newAttachment(Session s) {
        JSONArray atts = stub.coll(s, "Attachments");
        JSONObject att = put(put(new JSONObject(), "AbsoluteEntry", nextKey(atts, "AbsoluteEntry")), "Attachments2_Lines", new JSONArray());
        atts.put(att);
        return att;
    }

    /** Adds (or replaces, same name) a file line: FileName "x.png" -> FileName x, FileExtension png. */
    private void addLine(Session s, JSONObject att, JSONObject up) {
        String name = up.optString("FileName", "file");
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name, ext = dot > 0 ? name.substring(dot + 1) : "";
        byte[] bytes = Base64.getMimeDecoder().decode(up.optString("File", ""));
        JSONArray lines = att.optJSONArray("Attachments2_Lines");
        if (lines == null) put(att, "Attachments2_Lines", lines = new JSONArray());
        JSONObject line = null;
        for (JSONObject l : Query.list(lines)) if (l.optString("FileName").equals(base) && l.optString("FileExtension").equals(ext)) line = l;
        if (line == null) lines.put(line = new JSONObject());
        JSONObject user = stub.user(s.user);
        put(line, "FileName", base);
        put(line, "FileExtension", ext);
        put(line, "AttachmentDate", MobileServiceStub.today());
        put(line, "UserID", user == null ? "" : user.optString("InternalKey"));
        put(line, "Content", Base64.getEncoder().encodeToString(bytes));
    }

    private Reply upload(Session s, Req req) {
        JSONObject up = req.json();
        JSONObject att;
        if (req.method.equals("PATCH")) {
            String key = MobileServiceStub.key(req) != null ? MobileServiceStub.key(req) : up.optString("AttachmentEntry");
            att = find(stub.coll(s, "Attachments"), "AbsoluteEntry", key);
            if (att == null) throw new StubError(404, -2028, "No attachment entry " + key);
        } else att = newAttachment(s);
        addLine(s, att, up);
        Coll owner = OWNERS.get(up.optString("BusinessObjectType"));
        JSONObject rec = owner == null ? null : find(stub.coll(s, owner.name()), owner.key(), up.optString("BusinessObjectCode"));
        if (rec != null) {
            put(rec, "AttachmentEntry", att.opt("AbsoluteEntry"));
            touch(rec);
        }
        if (req.method.equals("PATCH")) return Reply.empty(204);
        JSONObject r = new JSONObject();
        put(r, "AbsoluteEntry", att.optString("AbsoluteEntry"));
        put(r, "AttachmentEntry", att.optString("AbsoluteEntry"));
        put(r, "FileName", up.optString("FileName"));
        if (!up.optString("BusinessObjectType").isEmpty()) put(r, "BusinessObjectType", up.optString("BusinessObjectType"));
        if (!up.optString("BusinessObjectCode").isEmpty()) put(r, "BusinessObjectCode", up.optString("BusinessObjectCode"));
        return Reply.json(201, r);
    }

    private Reply download(Session s, Req req) {
        JSONObject att = find(stub.coll(s, "Attachments"), "AbsoluteEntry", MobileServiceStub.key(req));
        String name = req.q("$filename") == null ? "" : req.q("$filename").replaceAll("^'|'$", "");
        for (JSONObject l : Query.list(att == null ? null : att.optJSONArray("Attachments2_Lines"))) {
            String full = l.optString("FileName") + (l.optString("FileExtension").isEmpty() ? "" : "." + l.optString("FileExtension"));
            if (full.equals(name) || l.optString("FileName").equals(name)) {
                String ext = l.optString("FileExtension").toLowerCase();
                String type = ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                        : ext.equals("pdf") ? "application/pdf" : ext.equals("txt") ? "text/plain" : "application/octet-stream";
                return Reply.bytes(type, Base64.getMimeDecoder().decode(l.optString("Content", "")));
            }
        }
        throw new StubError(404, -2028, "No file " + name + " in attachment " + MobileServiceStub.key(req));
    }

    // ---- documents -------------------------------------------------------------------------

    private static double num(Object o, double dflt) {
        Double d = o == null ? null : Query.number(o instanceof String ? ((String) o).trim() : o);
        return d == null ? dflt : d;
    }

    private static double round(double d) { return Math.round(d * 100) / 100.0; }

    /**
     * Prices and totals of a document from its lines: unit price as sent, else the item's price in
     * the partner's price list; line discount, then header discount; VAT from the VatGroups Rate.
     */
    JSONObject price(Session s, JSONObject doc) {
        JSONObject bp = find(stub.coll(s, "BusinessPartners"), "CardCode", doc.optString("CardCode"));
        JSONObject company = stub.obj(s, "CompanyService");
        String currency = doc.optString("DocCurrency", "");
        if (currency.isEmpty()) currency = bp != null && !bp.optString("Currency").isEmpty() ? bp.optString("Currency") : company.optString("LocalCurrency", "");
        put(doc, "DocCurrency", currency);
        double before = 0, vat = 0;
        for (JSONObject line : Query.list(doc.optJSONArray("DocumentLines"))) {
            JSONObject item = find(stub.coll(s, "Items"), "ItemCode", line.optString("ItemCode"));
            double qty = num(line.opt("Quantity"), 1), unit = num(line.opt("UnitPrice"), Double.NaN);
            if (Double.isNaN(unit)) unit = itemPrice(item, bp == null ? "" : bp.optString("PriceListNum"));
            double disc = num(line.opt("DiscountPercent"), 0), price = round(unit * (1 - disc / 100)), total = round(price * qty);
            String vatGroup = line.optString("VatGroup", "");
            if (vatGroup.isEmpty() && item != null) vatGroup = item.optString("SalesVATGroup", "");
            if (vatGroup.isEmpty() && bp != null) vatGroup = bp.optString("VatGroup", "");
            JSONObject vg = find(stub.coll(s, "VatGroups"), "Code", vatGroup);
            double rate = vg == null ? 0 : num(vg.opt("Rate"), 0);
            String wh = line.optString("WarehouseCode", "");
            if (wh.isEmpty() && item != null && item.optJSONArray("ItemWarehouseInfoCollection") != null && item.optJSONArray("ItemWarehouseInfoCollection").length() > 0)
                wh = item.optJSONArray("ItemWarehouseInfoCollection").optJSONObject(0).optString("WarehouseCode");
            JSONObject whRec = find(stub.coll(s, "Warehouses"), "WarehouseCode", wh);
            put(line, "Quantity", qty);
            put(line, "UnitPrice", unit);
            put(line, "DiscountPercent", disc);
            put(line, "Price", price);
            put(line, "PriceAfterVAT", round(price * (1 + rate / 100)));
            put(line, "GrossPrice", round(price * (1 + rate / 100)));
            for (String f : new String[]{"LineTotal", "RowTotalFC", "RowTotalSC", "LineTotalVL"}) put(line, f, total);
            for (String f : new String[]{"GrossTotal", "GrossTotalFC", "GrossTotalSC"}) put(line, f, round(total * (1 + rate / 100)));
            put(line, "VatGroup", vatGroup);
            put(line, "Currency", currency);
            put(line, "DocCurrency", currency);
            put(line, "WarehouseCode", wh);
            put(line, "WarehouseName", whRec == null ? "" : whRec.optString("WarehouseName"));
            if (!line.has("UnitsOfMeasurment")) put(line, "UnitsOfMeasurment", "1");
            if (item != null && !line.has("ItemDescription")) put(line, "ItemDescription", item.optString("ItemName"));
            before += total;
            vat += total * rate / 100;
        }
        double headDisc = num(doc.opt("DiscountPercent"), 0), discount = round(before * headDisc / 100);
        double vatSum = round(vat * (1 - headDisc / 100)), docTotal = round(before - discount + vatSum);
        put(doc, "DiscountPercent", headDisc);
        for (String f : new String[]{"DocTotal", "DocTotalFc", "DocTotalSys", "DocTotalVL"}) put(doc, f, docTotal);
        for (String f : new String[]{"TotalDiscount", "TotalDiscountFC", "TotalDiscountSC", "TotalDiscountVL"}) put(doc, f, discount);
        for (String f : new String[]{"VatSum", "VatSumFc", "VatSumSys", "VatSumVL"}) put(doc, f, vatSum);
        for (String f : new String[]{"RoundingDiffAmount", "RoundingDiffAmountFC", "RoundingDiffAmountSC", "RoundingVL"}) put(doc, f, 0);
        for (String f : new String[]{"PaidToDate", "PaidToDateFC", "PaidToDateSys", "PaidToDateVL"}) put(doc, f, num(doc.opt(f), 0));
        put(doc, "TotalBeforeDiscountVL", round(before));
        if (!doc.has("DocumentLines")) put(doc, "DocumentLines", new JSONArray());
        return doc;
    }

    private static double itemPrice(JSONObject item, String priceList) {
        if (item == null) return 0;
        for (JSONObject p : Query.list(item.optJSONArray("ItemPrices")))
            if (p.optString("PriceList").equals(priceList)) return num(p.opt("Price"), 0);
        return num(item.opt("Price"), 0);
    }

    /** The priced document plus the approval templates its total reaches (Document_ApprovalRequests). */
    private JSONObject approver(Session s, JSONObject body) {
        JSONObject doc = price(s, copy(body));
        JSONArray requests = new JSONArray();
        for (JSONObject t : Query.list(stub.top("ApprovalTemplates"))) {
            if (!t.optString("ObjType", doc.optString("ObjType")).equals(doc.optString("ObjType"))) continue;
            if (doc.optDouble("DocTotal", 0) < t.optDouble("MinTotal", 0)) continue;
            JSONObject r = new JSONObject();
            put(r, "ApprovalTemplatesID", t.optString("ApprovalTemplatesID"));
            put(r, "ApprovalTemplatesName", t.optString("ApprovalTemplatesName"));
            put(r, "Remarks", t.optString("Remarks", ""));
            put(r, "ActiveForUpdate", "tYES");
            requests.put(r);
        }
        return put(doc, "Document_ApprovalRequests", requests);
    }

    /** Stores a new document: keys, open status, prices; a sales order or a draft. */
    private JSONObject addDocument(Session s, String collName, JSONObject body) {
        JSONArray coll = stub.coll(s, collName);
        JSONObject doc = MobileServiceStub.flattenUdfs(copy(body));
        for (String k : COMPUTED) doc.remove(k);
        put(doc, "DocEntry", nextKey(coll, "DocEntry"));
        put(doc, "DocNum", String.valueOf(nextKey(coll, "DocNum")));
        if (doc.optString("ObjType").isEmpty()) put(doc, "ObjType", "17");
        put(doc, "DocumentStatus", "bost_Open");
        put(doc, "Cancelled", "tNO");
        if (doc.optString("DocDate").isEmpty()) put(doc, "DocDate", MobileServiceStub.today());
        put(doc, "CreationDate", MobileServiceStub.today());
        JSONObject bp = find(stub.coll(s, "BusinessPartners"), "CardCode", doc.optString("CardCode"));
        if (bp == null) throw new StubError(400, -10, "Invalid BP code '" + doc.optString("CardCode") + "'");
        if (doc.optString("CardName").isEmpty()) put(doc, "CardName", bp.optString("CardName"));
        JSONArray lines = doc.optJSONArray("DocumentLines");
        if (lines == null || lines.length() == 0) throw new StubError(400, -5002, "To generate this document, first define the item");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.optJSONObject(i);
            if (find(stub.coll(s, "Items"), "ItemCode", line.optString("ItemCode")) == null)
                throw new StubError(400, -10, "Invalid item code '" + line.optString("ItemCode") + "'");
            if (line.optString("LineNum").isEmpty()) put(line, "LineNum", String.valueOf(i));
            put(line, "RemainingOpenQuantity", line.opt("Quantity") == null ? 1 : line.opt("Quantity"));
        }
        price(s, doc);
        touch(doc);
        coll.put(doc);
        return doc;
    }

    private Reply addServiceOrder(Session s, JSONObject body) {
        JSONObject sent = body.optJSONObject("ServiceCall");
        JSONObject call = sent == null ? null : find(stub.coll(s, "ServiceCalls"), "ServiceCallID", sent.opt("ServiceCallID"));
        if (call == null) throw new StubError(404, -2028, "No matching service call");
        JSONObject order = addDocument(s, "SalesOrders", body.optJSONObject("SalesOrder") == null ? new JSONObject() : body.optJSONObject("SalesOrder"));
        JSONArray expenses = call.optJSONArray("ServiceCallInventoryExpenses");
        if (expenses == null) put(call, "ServiceCallInventoryExpenses", expenses = new JSONArray());
        JSONObject e = new JSONObject();
        put(e, "LineNum", nextKey(expenses, "LineNum"));
        put(e, "DocEntry", order.opt("DocEntry"));
        put(e, "DocumentNumber", order.opt("DocNum"));
        put(e, "DocumentType", "edt_Order");
        put(e, "SpecificDocumentType", "dDocument_Items");
        put(e, "PartType", "sep_Expense");
        put(e, "DocumentPostingDate", order.optString("DocDate"));
        expenses.put(e);
        touch(call);
        JSONObject r = new JSONObject();
        put(r, "ServiceCall", out(s, "ServiceCalls", call));
        return Reply.json(201, put(r, "SalesOrder", out(s, "SalesOrders", order)));
    }

    private Reply cancel(Session s, String coll, Req req) {
        if (!"Cancel".equals(req.q("$action"))) throw new StubError(400, -1, "Unknown action " + req.q("$action"));
        JSONObject doc = find(stub.coll(s, coll), "DocEntry", MobileServiceStub.key(req));
        if (doc == null) throw new StubError(404, -2028, "No matching records found");
        if (!"bost_Open".equals(doc.optString("DocumentStatus"))) throw new StubError(400, -5006, "Document is already closed or cancelled");
        put(doc, "DocumentStatus", "bost_Close");
        put(doc, "Cancelled", "tYES");
        touch(doc);
        return Reply.empty(204);
    }

    /** An ApprovalDocument becomes a pending draft with one approval request per template sent. */
    private JSONObject addDraft(Session s, JSONObject body) {
        JSONObject draft = addDocument(s, "Drafts", body);
        put(draft, "DocObjectCode", draft.optString("ObjType"));
        put(draft, "ObjType", "112");
        put(draft, "AuthorizationStatus", "dasPending");
        JSONObject user = stub.user(s.user);
        JSONArray reqs = stub.coll(s, "ApprovalRequests");
        JSONArray templates = body.optJSONArray("Document_ApprovalRequests");
        for (JSONObject t : Query.list(templates == null || templates.length() == 0 ? new JSONArray().put(new JSONObject()) : templates)) {
            JSONObject r = new JSONObject();
            put(r, "Code", nextKey(reqs, "Code"));
            put(r, "ObjectType", "112");
            put(r, "ObjectEntry", draft.opt("DocEntry"));
            put(r, "Status", "arsPending");
            put(r, "AuthorizationStatus", "dasPending");
            put(r, "Remarks", t.optString("Remarks", ""));
            put(r, "ApprovalTemplatesName", t.optString("ApprovalTemplatesName", ""));
            put(r, "OriginatorID", user == null ? 0 : user.optLong("InternalKey"));
            put(r, "CreationDate", MobileServiceStub.today());
            put(r, "CreationTime", MobileServiceStub.now());
            JSONObject line = new JSONObject();
            put(line, "UserCode", "manager");
            put(line, "Status", "ardPending");
            put(line, "CreationDate", MobileServiceStub.today());
            put(r, "ApprovalRequestLines", new JSONArray().put(line));
            reqs.put(r);
        }
        return draft;
    }

    private Reply draftToDocument(Session s, JSONObject body) {
        JSONObject draft = find(stub.coll(s, "Drafts"), "DocEntry", body.optString("DocEntry"));
        if (draft == null) throw new StubError(404, -2028, "No matching draft");
        if (!"dasApproved".equals(draft.optString("AuthorizationStatus"))) throw new StubError(400, -1, "The draft is not approved");
        if (!"bost_Open".equals(draft.optString("DocumentStatus"))) throw new StubError(400, -1, "The draft was already added");
        JSONObject doc = copy(draft);
        for (String k : new String[]{"DocEntry", "DocNum", "AuthorizationStatus", "DocObjectCode", "DocumentStatus"}) doc.remove(k);
        put(doc, "ObjType", draft.optString("DocObjectCode", "17"));
        JSONObject order = addDocument(s, "SalesOrders", doc);
        put(draft, "DocumentStatus", "bost_Close");
        touch(draft);
        return Reply.json(201, put(new JSONObject(), "DocEntry", order.optString("DocEntry")));
    }

    private List<JSONObject> approvalDrafts(Session s) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : Query.list(stub.coll(s, "ApprovalRequests"))) {
            JSONObject d = find(stub.coll(s, "Drafts"), "DocEntry", r.opt("ObjectEntry"));
            if (!"112".equals(r.optString("ObjectType")) || d == null) continue;
            JSONObject sum = new JSONObject();
            for (String f : new String[]{"DocEntry", "DocNum", "CardCode", "CardName", "DocCurrency", "DocObjectCode", "DocTotal",
                    "DocTotalFc", "DocTotalSys", "CreationDate", "AuthorizationStatus"}) if (d.has(f)) put(sum, f, d.opt(f));
            out.add(put(put(new JSONObject(), "ApprovalRequests", copy(r)), "Drafts", sum));
        }
        return out;
    }

    // ---- report server ---------------------------------------------------------------------

    /** ServiceMobilePDFData: body [{name:"ServiceCallId",value:[[v]]},{name:"Line",value:[[v]]}] -> Base64 of a PDF. */
    Reply reportPdf(Session s, Req req) {
        String callId = "", line = "";
        JSONArray params;
        try {
            params = new JSONArray(req.body);
        } catch (org.json.JSONException e) {
            throw new StubError(400, -1, "Report parameters are not a JSON array");
        }
        for (JSONObject p : Query.list(params)) {
            Object v = p.opt("value");
            while (v instanceof JSONArray) v = ((JSONArray) v).opt(0); // the app sends each value as [[v]]
            if (p.optString("name").equals("ServiceCallId")) callId = String.valueOf(v);
            if (p.optString("name").equals("Line")) line = String.valueOf(v);
        }
        JSONObject call = find(stub.coll(s, "ServiceCalls"), "ServiceCallID", callId);
        if (call == null) throw new StubError(404, -2028, "No service call " + callId);
        JSONObject sched = find(call.optJSONArray("ServiceCallSchedulings"), "LineNum", line);
        JSONObject company = stub.company(s.company);
        byte[] pdf = ReportPdf.ticket(company == null ? s.company : company.optString("companyName"), call, sched);
        return Reply.text(200, "text/plain; charset=utf-8", Base64.getEncoder().encodeToString(pdf));
    }

    /** KPI page of the dashboard web view: today's schedulings of the first company by state. */
    Reply dashboard(String appId) {
        int open = 0, closed = 0;
        for (JSONObject call : Query.list(stub.coll(null, "ServiceCalls")))
            for (JSONObject sched : Query.list(call.optJSONArray("ServiceCallSchedulings")))
                if (sched.optString("StartDate").equals(MobileServiceStub.today())) {
                    if ("tYES".equals(sched.optString("IsClosed"))) closed++; else open++;
                }
        String html = "<html><body><h1>Service KPI " + Landscape.esc(appId) + "</h1><p>Open today: " + open
                + "</p><p>Closed today: " + closed + "</p></body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
