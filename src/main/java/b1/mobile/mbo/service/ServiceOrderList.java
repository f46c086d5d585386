/*
 * Builds two filter strings for service orders from the same inherited criteria: document status,
 * customer code, document entries and a search keyword. getFilterCause yields a query-language
 * expression using eq and substringof. queryStatement yields a SQL condition over the local
 * greenDAO column names. Both join the exact criteria with "and" and then add the keyword matches
 * as one parenthesized "or" group. Sorting is fixed to descending on orderByField, paging is off,
 * and save does nothing.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.SalesOrderDao;
import b1.mobile.mbo.salesdocument.order.SalesOrderList;
import app.mobile.util.ListUtils;
import app.mobile.util.QueryFilters;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

public class ServiceOrderList extends SalesOrderList {

    public static final String BROADCAST_CHANGE_TAG = "service order list changed";

    /**
     * Doubles every occurrence of the given quote character so the value stays inside its literal.
     */
    private static String escapeQuotes(String value, String quote) {
        // Example: "O'Brien" with quote "'" becomes "O''Brien", which stays one literal inside
        // single quotes; a null value throws.
        return value.replace(quote, quote + quote);
    }

    @Override
    public String getFilterCause() {
        List<String> filterConditions = new ArrayList<String>();
        StringBuffer cause = new StringBuffer();

        if (!StringUtils.isEmpty(docStatus)) {
            // Example: docStatus "O" and cardCode "C1" give "DocumentStatus eq 'O' and CardCode eq
            // 'C1'".
            filterConditions.add(String.format("DocumentStatus eq '%s'", escapeQuotes(docStatus, "'")));
        }
        // Only null is checked here, so an empty cardCode still adds "CardCode eq ''";
        // queryStatement skips empty codes with isEmpty.
        if (cardCode != null) filterConditions.add(String.format("CardCode eq '%s'", escapeQuotes(cardCode, "'")));

        if (ListUtils.isNotEmpty(docEntries)) filterConditions.add(QueryFilters.buildEqFilter("DocEntry", docEntries));

        if (filterConditions.size() != 0) {
            String[] statusArray = new String[filterConditions.size()];
            cause.append(StringUtils.joinRange(filterConditions.toArray(statusArray), 0, filterConditions.size(), " and "));
        }

        // keywords
        filterConditions.clear();
        // The list is reused for the keyword group only after the exact conditions have already
        // been written into cause.
        if (!StringUtils.isEmpty(keyword)) {
            String escapedKeyword = escapeQuotes(keyword, "'");

            // %1s sets a minimum width of one, so a non-empty keyword is printed unchanged: "ab"
            // gives "substringof('ab', DocNum)".
            filterConditions.add(String.format("substringof('%1s', DocNum)", escapedKeyword));
            filterConditions.add(String.format("substringof('%1s', CardCode)", escapedKeyword));
            filterConditions.add(String.format("substringof('%1s', CardName)", escapedKeyword));
        }
        if (filterConditions.size() != 0) {
            // " and " is written only when exact conditions exist, so a keyword alone yields just
            // the parenthesized or-group.
            if (cause.length() > 0) {
                cause.append(" and ");
            }
            cause.append("(");
            String[] statusArray = new String[filterConditions.size()];
            cause.append(StringUtils.joinRange(filterConditions.toArray(statusArray), 0,
                                               filterConditions.size(), " or "));
            cause.append(")");
        }

        return cause.toString();
    }

    @Override
    public String getOrderByCause() {
        // Always sorted descending
        return String.format("%s %s", orderByField, "desc");
    }

    @Override
    public String getOrderByField() {
        // Only five field names map to greenDAO column names; any other value returns an empty
        // string, and a null orderByField throws.
        Property property = null;
        if (orderByField.equals("CardName")) {
            property = SalesOrderDao.Properties.CardName;
        } else if (orderByField.equals("DocDate")) {
            property = SalesOrderDao.Properties.DocDate;
        } else if (orderByField.equals("DocDueDate")) {
            property = SalesOrderDao.Properties.DocDueDate;
        } else if (orderByField.equals("DocNum")) {
            property = SalesOrderDao.Properties.DocNum;
        } else if (orderByField.equals("DocTotal")) {
            property = SalesOrderDao.Properties.DocTotal;
        } else {
            return "";
        }
        return property.columnName;
    }

    @Override
    public boolean isPaging() {
        return false;
    }

    @Override
    public void save() {

    }

    @Override
    public String queryStatement() {
        List<String> filterConditions = new ArrayList<String>();
        StringBuffer cause = new StringBuffer();

        if (!StringUtils.isEmpty(docStatus)) {
            filterConditions.add(String.format("%s = '%s'", SalesOrderDao.Properties.DocStatus.columnName, escapeQuotes(docStatus, "'")));
        }

        if (!StringUtils.isEmpty(cardCode)) {
            filterConditions.add(String.format("%s = '%s'", SalesOrderDao.Properties.CardCode.columnName, escapeQuotes(cardCode, "'")));
        }

        if (ListUtils.isNotEmpty(docEntries)) {
            // The parentheses keep the document-entry filter a single term, whatever operators it
            // holds inside, when it is joined with " and ".
            filterConditions.add("(" + QueryFilters.buildEqualityFilter(SalesOrderDao.Properties.DocEntry.columnName, docEntries) + ")");
        }

        if (filterConditions.size() != 0) {
            String[] statusArray = new String[filterConditions.size()];
            cause.append(StringUtils.joinRange(filterConditions.toArray(statusArray), 0, filterConditions.size(), " and "));
        }

        // keywords
        filterConditions.clear();
        if (!StringUtils.isEmpty(keyword)) {

            // DocNum is compared only when the keyword is an integer, because the value goes into
            // the condition unquoted.
            if (StringUtils.isInteger(keyword)) {
                filterConditions.add(String.format("%s = %s", SalesOrderDao.Properties.DocNum.columnName, keyword));
            }
            // These literals use double quotes, so double quotes are doubled while single quotes
            // pass through unchanged.
            String escapedKeyword = escapeQuotes(keyword, "\"");
            // %% prints a literal %, so keyword 12 gives a CardCode like "%12%" match, a substring
            // search on both sides.
            filterConditions.add(String.format("%s like \"%%%s%%\"", SalesOrderDao.Properties.CardCode.columnName, escapedKeyword));
            filterConditions.add(String.format("%s like \"%%%s%%\"", SalesOrderDao.Properties.CardName.columnName, escapedKeyword));
        }
        if (filterConditions.size() != 0) {
            if (cause.length() > 0) {
                cause.append(" and ");
            }
            cause.append("(");
            String[] statusArray = new String[filterConditions.size()];
            cause.append(StringUtils.joinRange(filterConditions.toArray(statusArray), 0,
                    filterConditions.size(), " or "));
            cause.append(")");
        }

        return cause.toString();
    }
}
