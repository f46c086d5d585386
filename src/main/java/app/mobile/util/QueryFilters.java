/*
 * Builds filter strings that join one equality test per value with "or". buildEqFilter uses the eq
 * form and wraps the result in parentheses; buildEqualityFilter uses "=" with no parentheses.
 * Values are appended through their string form without quoting.
 */
package app.mobile.util;

import java.util.List;

public class QueryFilters {

    /**
     * For example, ("Code", [1, 2]) gives "(Code eq 1 or Code eq 2)". A null or empty list gives
     * "()".
     */
    public static String buildEqFilter(String property, List<? extends Object> values) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        if (ListUtils.isNotEmpty(values)) {
            sb.append(property);
            sb.append(" eq ");
            sb.append(values.get(0));
            for (int i = 1; i < values.size(); i++) {
                sb.append(" or ");
                sb.append(property);
                sb.append(" eq ");
                sb.append(values.get(i).toString());
            }
        }
        sb.append(")");
        return sb.toString();

    }

    /**
     * For example, ("Code", [1, 2]) gives "Code = 1 or Code = 2". A null or empty list gives an
     * empty string.
     */
    public static String buildEqualityFilter(String property, List<? extends Object> values) {
        StringBuilder filter = new StringBuilder();
        if (ListUtils.isNotEmpty(values)) {
            filter.append(property);
            filter.append(" = ");
            filter.append(values.get(0));
            for (int i = 1; i < values.size(); i++) {
                filter.append(" or ");
                filter.append(property);
                filter.append(" = ");
                filter.append(values.get(i).toString());
            }
        }
        return filter.toString();
    }


}
