/*
 * Builds the query parts for listing stored sales orders. queryStatement joins equality filters on
 * document status and customer code with "and", then appends a parenthesized "or" group that
 * matches the keyword against document number, customer code and customer name. getOrderByField
 * maps a sort name to its column name. save does nothing.
 */
package b1.mobile.mbo.salesdocument.order;

import b1.mobile.dao.greendao.SalesOrderDao;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sales Order List
 */
public class SalesOrderList extends BaseSalesDocumentList<SalesOrder> {

    /**
     * Nothing is written, because the list only shapes queries.
     */
    @Override
    public void save() {
        // Nothing to save.
    }

    @Override
    public String queryStatement() {
        List<String> list = new ArrayList<String>();
        StringBuffer query = new StringBuffer();

        /* get query string without keyword */
        // document status
        if (!StringUtils.isEmpty(docStatus)) {
            // The value is written inside single quotes after quoteLiteral doubles any single
            // quote in it.
            list.add(String.format("%s = '%s'", SalesOrderDao.Properties.DocStatus.columnName,
                    quoteLiteral(docStatus)));
        }
        if (!StringUtils.isEmpty(cardCode)) {
            list.add(String.format("%s = '%s'", SalesOrderDao.Properties.CardCode.columnName,
                    quoteLiteral(cardCode)));
        }
        if (list.size() != 0) {
            // Filters are joined with " and ", so a status "O" and a customer code "C1" must both
            // match.
            query.append(StringUtils.joinRange(list.toArray(new String[list.size()]), 0, list.size(), " and "));
        }

        // keyword for docNum, cardCode or cardName
        List<String> listKeywordQuery = new ArrayList<String>();
        if (!StringUtils.isEmpty(keyword)) {
            // double quotes are doubled so the keyword stays inside the quoted literal
            String escapedKeyword = String.valueOf(keyword).replace("\"", "\"\"");
            // The document-number clause is added only for integer keywords and without quotes;
            // "1024" yields three clauses, while "Acme" yields only the two like clauses.
            if (StringUtils.isInteger(keyword)) {
                listKeywordQuery.add(String.format("%s = %s", SalesOrderDao.Properties.DocNum.columnName, keyword));
            }
            listKeywordQuery.add(String.format("%s like \"%%%s%%\"", SalesOrderDao.Properties.CardCode.columnName, escapedKeyword));
            listKeywordQuery.add(String.format("%s like \"%%%s%%\"", SalesOrderDao.Properties.CardName.columnName, escapedKeyword));
        }
        if (listKeywordQuery.size() != 0) {
            // The " and " separator is added only when a filter clause already exists, so a
            // keyword-only query does not start with a dangling "and".
            if (query.length() > 0) {
                query.append(" and ");
            }
            // Parentheses keep the "or" group together, giving the form "filters and (num or code
            // or name)".
            query.append("(");
            query.append(StringUtils.joinRange(listKeywordQuery.toArray(new String[listKeywordQuery.size()]),
                    0, listKeywordQuery.size(), " or "));
            query.append(")");
        }
        return query.toString();
    }

    private static String quoteLiteral(Object value) {
        // single quotes are doubled so the value stays inside the quoted literal
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    public String getOrderByCause() {
        // Uses orderByField as stored with asc or desc from isAscending; "DocDate" with
        // isAscending false gives "DocDate desc".
        return String.format("%s %s", orderByField, isAscending ? "asc" : "desc");
    }

    @Override
    public String getOrderByField() {
        // orderByField must be non-null here, and names outside the five listed ones map to an
        // empty string.
        if (orderByField.equals("DocNum")) {
            return SalesOrderDao.Properties.DocNum.columnName;
        } else if (orderByField.equals("CardName")) {
            return SalesOrderDao.Properties.CardName.columnName;
        } else if (orderByField.equals("DocDate")) {
            return SalesOrderDao.Properties.DocDate.columnName;
        } else if (orderByField.equals("DocDueDate")) {
            return SalesOrderDao.Properties.DocDueDate.columnName;
        } else if (orderByField.equals("DocTotal")) {
            return SalesOrderDao.Properties.DocTotal.columnName;
        } else {
            return "";
        }
    }
}
