/*
 * Builds the SQL text used to list sales quotations: a WHERE fragment from the status, customer
 * code and search keyword filters, and an ORDER BY fragment. The ORDER BY sort name is mapped onto
 * a known column by getOrderByField, the whitelist that orderByStatement depends on.
 * queryStatement escapes every quoted value it embeds. save does nothing, so this list is not
 * written back through it.
 */
package b1.mobile.mbo.salesdocument.quotation;

import b1.mobile.dao.greendao.SalesQuotationDao;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

// ////////////////////////////////////////////////
// quoation
// ///////////////////////////////////////////////

public class SalesQuotationList extends BaseSalesDocumentList<SalesQuotation> {

    @Override
    public String orderByStatement() {
        String orderByString = getOrderByField();
        if (!StringUtils.isEmpty(orderByString)) {

            // DocNum is cast so rows sort numerically, putting 10 after 9 instead of between 1 and
            // 2 as text order would.
            if (orderByString.equals(SalesQuotationDao.Properties.DocNum.columnName))
                orderByString = String.format("CAST(%s AS INTEGER)", orderByString);
            // The result starts with a space and ends with limitStatement(). With an unmapped
            // field the else branch returns an empty string, which drops the limit as well.
            return String.format(" %s %s %s", orderByString, isAscending ? "asc" : "desc",
                    limitStatement());
        } else {
            return "";
        }
    }

    @Override
    public void save() {

    }

    @Override
    public String getOrderByCause() {
        // Uses orderByField as given rather than the mapped column name, so it can contain a name
        // that getOrderByField does not recognise.
        return String.format("%s %s", orderByField, isAscending ? "asc" : "desc");
    }

    @Override
    public String getOrderByField() {
        String orderByString = "";
        Property orderByProperty = null;
        // Only these five names map to a column; any other name yields an empty string.
        // orderByField must not be null because equals is called on it.
        if (orderByField.equals("CardName")) {
            orderByProperty = SalesQuotationDao.Properties.CardName;
        } else if (orderByField.equals("DocDate")) {
            orderByProperty = SalesQuotationDao.Properties.DocDate;
        } else if (orderByField.equals("DocDueDate")) {
            orderByProperty = SalesQuotationDao.Properties.DocDueDate;
        } else if (orderByField.equals("DocNum")) {
            orderByProperty = SalesQuotationDao.Properties.DocNum;
        } else if (orderByField.equals("DocTotal")) {
            orderByProperty = SalesQuotationDao.Properties.DocTotal;
        }
        if (orderByProperty != null) {
            orderByString = orderByProperty.columnName;
        }
        return orderByString;
    }

    @Override
    public String queryStatement() {
        List<String> list = new ArrayList<>();
        StringBuffer sb = new StringBuffer();

        if (!StringUtils.isEmpty(docStatus)) {
            list.add(String.format("%s = '%s'", SalesQuotationDao.Properties.DocStatus.columnName, quoteLiteral(docStatus)));
        }
        if (!StringUtils.isEmpty(cardCode)) {
            list.add(String.format("%s = '%s'", SalesQuotationDao.Properties.CardCode.columnName, quoteLiteral(cardCode)));
        }
        if (list.size() != 0) {
            sb.append(StringUtils.joinRange(list.toArray(new String[list.size()]), 0, list.size(), " and "));
        }
        // The list is reset so the keyword alternatives are collected separately and OR-ed inside
        // parentheses. Without the parentheses, "a and b or c" would let a keyword match bypass
        // the status and code filters.
        list = new ArrayList<>();
        if (!StringUtils.isEmpty(keyword)) {
            // double any quote so the keyword stays inside the like literal
            String escapedKeyword = keyword.replace("\"", "\"\"");
            // An all-digit keyword also matches the document number exactly, unquoted. With
            // docStatus O and keyword 42 the fragment becomes: status column = 'O' and (DocNum
            // column = 42 or CardCode column like "%42%" or CardName column like "%42%").
            if (StringUtils.isInteger(keyword)) {
                list.add(String.format("%s = %s", SalesQuotationDao.Properties.DocNum.columnName, keyword));
            }
            list.add(String.format("%s like \"%%%s%%\"", SalesQuotationDao.Properties.CardCode.columnName, escapedKeyword));
            list.add(String.format("%s like \"%%%s%%\"", SalesQuotationDao.Properties.CardName.columnName, escapedKeyword));
        }
        if (list.size() != 0) {
            if (sb.length() > 0) {
                sb.append(" and ");
            }
            sb.append("(");
            sb.append(StringUtils.joinRange(list.toArray(new String[list.size()]), 0, list.size(), " or "));
            sb.append(")");
        }

        return sb.toString();
    }

    /**
     * Doubles single quotes so the value stays inside a SQL string literal, turning O'Brien into
     * O''Brien. Both callers check StringUtils.isEmpty before calling it.
     */
    private static String quoteLiteral(String value) {
        return value.replace("'", "''");
    }

}
