/*
 * Stand-in for the company's mobile-service server (with MobileServiceStub): the OData-like query
 * options the app builds ($filter, $orderby, $top, $skip) applied to the in-memory records.
 * $filter: eq ne gt ge lt le, and, or, not, parentheses, 'string' literals ('' = quote), numbers,
 * null/true/false, substringof('x', F) (case-insensitive), contains, startswith, endswith.
 * A field name may be a path A/B; a name missing on the record is looked up one level down in
 * its nested objects (ApprovalDraftList filters on Drafts.DocObjectCode as DocObjectCode).
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/**
 * Splits the $filter text into tokens, then parses them top-down (or, then and, then not or one
 * comparison, then operand), building nested functions that each record is run through. apply
 * keeps the records whose function gives TRUE, sorts them by each $orderby key in turn, and cuts
 * the $skip/$top window. Each parser instance is used once: pos walks the token list, and filter
 * rejects any tokens left over.
 */
final class Query {
    private final List<String> tokens = new ArrayList<>();
    private int pos;

    private Query(String text) {
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) { i++; continue; }
            int start = i;
            if (c == '\'') {
                StringBuilder sb = new StringBuilder("'");
                for (i++; i < text.length(); i++) {
                    if (text.charAt(i) == '\'') {
                        if (i + 1 < text.length() && text.charAt(i + 1) == '\'') { sb.append('\''); i++; } else break;
                    } else sb.append(text.charAt(i));
                }
                i++;
                tokens.add(sb.toString());
            } else if (c == '(' || c == ')' || c == ',') {
                tokens.add(String.valueOf(c));
                i++;
            } else {
                while (i < text.length() && !Character.isWhitespace(text.charAt(i)) && "(),'".indexOf(text.charAt(i)) < 0) i++;
                tokens.add(text.substring(start, i));
            }
        }
    }

    /** A predicate for the filter text; an empty text matches every record. */
    static Function<JSONObject, Object> filter(String text) {
        if (text == null || text.trim().isEmpty()) return r -> Boolean.TRUE;
        Query q = new Query(text);
        Function<JSONObject, Object> f = q.or();
        if (q.pos != q.tokens.size()) throw new MobileServiceStub.StubError(400, -1, "Bad $filter near: " + q.peek());
        return f;
    }

    static List<JSONObject> apply(List<JSONObject> records, String filter, String orderBy, String skip, String top) {
        Function<JSONObject, Object> f = filter(filter);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : records) if (Boolean.TRUE.equals(f.apply(r))) out.add(r);
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            Comparator<JSONObject> cmp = null;
            for (String part : orderBy.split(",")) {
                String[] w = part.trim().split("\\s+");
                String field = w[0];
                Comparator<JSONObject> c = (a, b) -> compare(value(a, field), value(b, field));
                if (w.length > 1 && w[1].equalsIgnoreCase("desc")) c = c.reversed();
                cmp = cmp == null ? c : cmp.thenComparing(c);
            }
            out.sort(cmp);
        }
        int from = skip == null ? 0 : Math.min(out.size(), Integer.parseInt(skip.trim()));
        int to = top == null ? out.size() : Math.min(out.size(), from + Integer.parseInt(top.trim()));
        return new ArrayList<>(out.subList(from, to));
    }

    static Object value(JSONObject r, String path) {
        Object v = r;
        for (String p : path.split("/")) v = v instanceof JSONObject ? field((JSONObject) v, p) : null;
        return v;
    }

    private static Object field(JSONObject r, String name) {
        Object v = r.opt(name);
        if (v == null) {
            for (String k : r.keySet()) {
                Object sub = r.opt(k);
                if (sub instanceof JSONObject && ((JSONObject) sub).has(name)) return ((JSONObject) sub).opt(name);
            }
        }
        return v == JSONObject.NULL ? null : v;
    }

    /** Numbers (and numeric strings) compare as numbers, everything else as text; null sorts first. */
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        Double x = number(a), y = number(b);
        if (x != null && y != null) return Double.compare(x, y);
        return a.toString().compareTo(b.toString());
    }

    static Double number(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return o instanceof String && !((String) o).isEmpty() ? Double.valueOf((String) o) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String peek() { return pos < tokens.size() ? tokens.get(pos) : ""; }

    private String next() {
        if (pos >= tokens.size()) throw new MobileServiceStub.StubError(400, -1, "Unexpected end of $filter");
        return tokens.get(pos++);
    }

    private void expect(String t) {
        if (!next().equals(t)) throw new MobileServiceStub.StubError(400, -1, "Expected " + t + " in $filter");
    }

    private Function<JSONObject, Object> or() {
        Function<JSONObject, Object> left = and();
        while (peek().equalsIgnoreCase("or")) {
            next();
            Function<JSONObject, Object> l = left, r = and();
            left = rec -> Boolean.TRUE.equals(l.apply(rec)) || Boolean.TRUE.equals(r.apply(rec));
        }
        return left;
    }

    private Function<JSONObject, Object> and() {
        Function<JSONObject, Object> left = unary();
        while (peek().equalsIgnoreCase("and")) {
            next();
            Function<JSONObject, Object> l = left, r = unary();
            left = rec -> Boolean.TRUE.equals(l.apply(rec)) && Boolean.TRUE.equals(r.apply(rec));
        }
        return left;
    }

    private Function<JSONObject, Object> unary() {
        if (peek().equalsIgnoreCase("not")) {
            next();
            Function<JSONObject, Object> f = unary();
            return rec -> !Boolean.TRUE.equals(f.apply(rec));
        }
        Function<JSONObject, Object> left = operand();
        String op = peek().toLowerCase(Locale.ROOT);
        if (!List.of("eq", "ne", "gt", "ge", "lt", "le").contains(op)) return left;
        next();
        Function<JSONObject, Object> right = operand();
        return rec -> {
            Object a = left.apply(rec), b = right.apply(rec);
            if (op.equals("eq") || op.equals("ne")) {
                boolean eq = a == null || b == null ? a == b : compare(a, b) == 0;
                return op.equals("eq") == eq;
            }
            if (a == null || b == null) return false;
            int c = compare(a, b);
            return op.equals("gt") ? c > 0 : op.equals("ge") ? c >= 0 : op.equals("lt") ? c < 0 : c <= 0;
        };
    }

    private Function<JSONObject, Object> operand() {
        String t = next();
        if (t.equals("(")) {
            Function<JSONObject, Object> f = or();
            expect(")");
            return f;
        }
        if (t.startsWith("'")) { String s = t.substring(1); return rec -> s; }
        if (t.equalsIgnoreCase("null")) return rec -> null;
        if (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false")) { Boolean b = Boolean.valueOf(t); return rec -> b; }
        Double n = number(t);
        if (n != null) return rec -> n;
        if (peek().equals("(")) return function(t.toLowerCase(Locale.ROOT));
        return rec -> value(rec, t);
    }

    private Function<JSONObject, Object> function(String name) {
        expect("(");
        List<Function<JSONObject, Object>> args = new ArrayList<>();
        if (!peek().equals(")")) {
            args.add(or());
            while (peek().equals(",")) { next(); args.add(or()); }
        }
        expect(")");
        Function<JSONObject, String> a0 = rec -> text(args.get(0).apply(rec));
        Function<JSONObject, String> a1 = rec -> args.size() > 1 ? text(args.get(1).apply(rec)) : "";
        switch (name) {
            // All four string functions compare text lowercased by text(), so they ignore case,
            // unlike OData's string functions, which are case-sensitive; a whole number is turned
            // into text without a decimal part.
            case "substringof": return rec -> a1.apply(rec).contains(a0.apply(rec));
            case "contains": return rec -> a0.apply(rec).contains(a1.apply(rec));
            case "startswith": return rec -> a0.apply(rec).startsWith(a1.apply(rec));
            case "endswith": return rec -> a0.apply(rec).endsWith(a1.apply(rec));
            // tolower and toupper give back their argument unchanged, unlike OData, where they
            // change its case; inside another string function case is ignored anyway, but an eq
            // against them stays case-sensitive.
            case "tolower": case "toupper": return rec -> args.get(0).apply(rec);
            default: throw new MobileServiceStub.StubError(400, -1, "Unknown function in $filter: " + name);
        }
    }

    private static String text(Object o) {
        if (o instanceof Number && ((Number) o).doubleValue() == Math.rint(((Number) o).doubleValue()))
            o = ((Number) o).longValue();
        return o == null ? "" : o.toString().toLowerCase(Locale.ROOT);
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) l.add(a.optJSONObject(i));
        return l;
    }
}
