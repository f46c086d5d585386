/*
 * Builds the filter and sort text for invoice lists on top of BaseSalesDocumentList, in two
 * dialects. addOthersFilter adds service-style conditions using lt and ne, while queryStatement
 * composes a local SQL-style where clause from DAO column names. Filter state (docStatus,
 * cardCode, keyword, dueDate) and sort state (orderByField, isAscending) come from the base class.
 * save does nothing.
 */
package b1.mobile.mbo.salesdocument.invoice;

import b1.mobile.dao.greendao.InvoiceDao;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import app.mobile.util.DateUtils;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

public class InvoiceList extends BaseSalesDocumentList<Invoice> {

    /**
     * Lists sort by due date until orderByField is changed.
     */
    public InvoiceList() {
        orderByField = "DocDueDate";
    }

    @Override
    public String getOrderByField() {
        // Translates orderByField into the DAO column name; any value outside the five supported
        // names returns an empty string rather than a column.
        Property queryPropertyOrder = null;
        if (orderByField.equals("CardName")) {
            queryPropertyOrder = InvoiceDao.Properties.CardName;
        } else if (orderByField.equals("DocDate")) {
            queryPropertyOrder = InvoiceDao.Properties.DocDate;
        } else if (orderByField.equals("DocDueDate")) {
            queryPropertyOrder = InvoiceDao.Properties.DocDueDate;
        } else if (orderByField.equals("DocNum")) {
            queryPropertyOrder = InvoiceDao.Properties.DocNum;
        } else if (orderByField.equals("DocTotal")) {
            queryPropertyOrder = InvoiceDao.Properties.DocTotal;
        } else {
            return "";
        }
        return queryPropertyOrder.columnName;

    }

    @Override
    protected void addOthersFilter(List<String> conditionList) {
        // Only invoices due strictly before dueDate pass. The cancellation exclusion below is
        // added whether or not a due date is set.
        if (dueDate != null) {
            conditionList.add(String.format("%s lt '%s'",
                    "DocDueDate", DateUtils.dateFormat.format(dueDate)));
        }

        // don't show the cancellation documents
        conditionList.add(String.format("%s ne '%s'",
                "CancelStatus", "csCancellation"));
    }

    @Override
    public String queryStatement() {
        // Conditions are built in three groups: exact status and customer matches joined by and, a
        // keyword group joined by or inside parentheses, and a due-date bound. For example, status
        // O plus keyword 12 gives status = 'O' and (docnum = 12 or code like "%12%" or name like
        // "%12%"), with the real column names in place of those words.
        List<String> whereConditions = new ArrayList<String>();
        StringBuffer selection = new StringBuffer();
        boolean isWhereConditionEmpty = true;

        if (!StringUtils.isEmpty(docStatus)) {
            String documentStatus = String.format("%s = %s",
                    InvoiceDao.Properties.DocumentStatus.columnName, quoteLiteral(docStatus));
            whereConditions.add(documentStatus);
        }

        if (!StringUtils.isEmpty(cardCode)) {
            String businessPartner = String.format("%s = %s",
                    InvoiceDao.Properties.CardCode.columnName, quoteLiteral(cardCode));
            whereConditions.add(businessPartner);
        }
        if (whereConditions.size() != 0) {
            String[] conditions = new String[whereConditions.size()];
            conditions = whereConditions.toArray(conditions);
            selection.append(StringUtils.joinRange(conditions, 0, whereConditions.size(), " and "));
            isWhereConditionEmpty = false;
        }


        whereConditions = new ArrayList<String>();
        if (!StringUtils.isEmpty(keyword)) {
            // A non-integer keyword skips the DocNum test, because the keyword is inserted there
            // unquoted as a number.
            if (StringUtils.isInteger(keyword))
            {
                // docnum is only applicable when the
                // query term is integer.

                String docnumContains = String.format("%s = %s",
                        InvoiceDao.Properties.DocNum.columnName, keyword);
                whereConditions.add(docnumContains);
            }

            // double embedded quotes so the keyword stays inside the quoted pattern
            String escapedKeyword = keyword.replace("\"", "\"\"");

            // Each %% pair produces a literal percent wildcard, so the keyword can match anywhere
            // in the code or name.
            String bpCodeContains = String.format("%s like \"%%%s%%\"",
                    InvoiceDao.Properties.CardCode.columnName, escapedKeyword);
            whereConditions.add(bpCodeContains);

            String bpNameContains = String.format("%s like \"%%%s%%\"",
                    InvoiceDao.Properties.CardName.columnName, escapedKeyword);
            whereConditions.add(bpNameContains);
        }
        if (whereConditions.size() != 0) {
            if (selection.length() > 0) {
                selection.append(" and ");
            }
            selection.append("(");
            String[] conditions = new String[whereConditions.size()];
            conditions = whereConditions.toArray(conditions);
            selection.append(StringUtils.joinRange(conditions, 0, conditions.length, " or "));
            selection.append(")");
            isWhereConditionEmpty = false;
        }

        if (dueDate != null) {
            // The flag picks the separator, so no leading and is added when the date is the only
            // condition.
            if (isWhereConditionEmpty) {
            	isWhereConditionEmpty = false;
            } else {
                selection.append(" and ");
            }
            selection.append("(");
            String date = DateUtils.dateFormat.format(dueDate);
            selection.append(String.format("%s < '%s'",
                    InvoiceDao.Properties.DocDueDate.columnName, date));
            selection.append(")");
        }
        // Returns an empty string when no filter is set.
        return selection.toString();
    }

    @Override
    public String getOrderByCause() {
        StringBuilder sb = new StringBuilder();
        // Uses orderByField as stored, not the column name from getOrderByField; for example
        // DocDueDate with isAscending false gives "DocDueDate desc".
        sb.append(String.format("%s %s",
                orderByField,
                isAscending ? "asc" : "desc"
        ));
        return sb.toString();
    }

    /**
     * The override is empty, so calling save on an invoice list persists nothing.
     */
    @Override
    public void save() {

    }

    /**
     * Wraps the value in single quotes and doubles any inside it, so O'Neil becomes 'O''Neil'.
     */
    private static String quoteLiteral(String value) {
        return "'" + value.replace("'", "''") + "'";
    }
}
