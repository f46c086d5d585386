/*
 * BusinessObjectPagingList adds page state to the list: a fixed page size of 20, a zero-based page
 * index, a keyword and a sort direction. getOrderByCause uses the orderByField field.
 * orderByStatement uses the getOrderByField hook and appends the LIMIT/OFFSET clause to it.
 */
package b1.mobile.mbo.base;

import app.mobile.util.StringUtils;

public class BusinessObjectPagingList<T extends BaseBusinessObject> extends BaseBusinessObjectList<T> {
    public final int pageSize = 20;
    public boolean isAscending;
    public String keyword = "";
    public int pageIndex = 0;
    public String orderByField;

    @Override
    public String getOrderByCause() {
        // Uses the public field, so a null orderByField produces "null asc" or "null desc".
        return String.format("%s %s", orderByField, isAscending ? "asc" : "desc");
    }

    @Override
    protected String getOrderByField() {
        return "";
    }

    public boolean isPaging() {
        return true;
    }

    protected String limitStatement() {
        // pageIndex 2 gives " LIMIT 20 OFFSET 40".
        return StringUtils.format(" LIMIT %d OFFSET %d", pageSize, pageSize * pageIndex);
    }

    @Override
    public String orderByStatement() {
        String orderByField = getOrderByField();

        // This class's getOrderByField returns "", so without a subclass override the result is ""
        // and no LIMIT clause is produced.
        if (!StringUtils.isEmpty(orderByField))
            return String.format(" %s %s %s", orderByField, isAscending ? "asc" : "desc", limitStatement());
        else
            return "";
    }
}
