/*
 * Holds a paged list of inventory items and builds two kinds of search text from the inherited
 * keyword and sort settings. queryStatement produces a SQL-style LIKE clause on the local item
 * code and name columns, while getFilterCause produces a service filter using substringof and eq.
 * After deserializeFromJSON fills the list, each item gets an orderByValue that matches the
 * current sort field, and getOrderByField turns that field into a DAO column name.
 * removeNonSaleItems prunes the loaded list in place.
 */
package b1.mobile.mbo.inventory;

import app.mobile.android.FeatureFlags;
import b1.mobile.dao.greendao.InventoryDao;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class InventoryList extends BusinessObjectPagingList<Inventory> {
    public static final String ORDER_BY_CODE = "ItemCode";
    public static final String ORDER_BY_NAME = "ItemName";
    public static final String ORDER_BY_GROUP = "ItemsGroupCode";
    /**
     * Takes effect only in getFilterCause, and only while FeatureFlags.isGDPRDisabled() is also
     * true.
     */
    private boolean isOnlySalesItem = false;

    /**
     * A new list sorts ascending by item code unless the caller changes it.
     */
    public InventoryList() {
        orderByField = ORDER_BY_CODE;
        isAscending = true;
    }

    public void setIsOnlySalesItem(boolean isOnlySalesItem) {
        this.isOnlySalesItem = isOnlySalesItem;
    }



    /**
     * The body is empty, so calling save on this list stores nothing.
     */
    @Override
    public void save() {

    }

    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        // The superclass must fill mCollection first, because the loop below reads the items it
        // created.
        super.deserializeFromJSON(json);
        for (Inventory item : mCollection) {
            item.populateVariables();
            String orderByValue = null;

            // A null sort field counts as code ordering, and group ordering uses the group name
            // rather than the group code; for example, ORDER_BY_NAME sets orderByValue to
            // item.itemName.
            if (orderByField == null || orderByField.equals(ORDER_BY_CODE)) {
                orderByValue = item.itemCode;
            } else if (orderByField.equals(ORDER_BY_NAME)) {
                orderByValue = item.itemName;
            } else if (orderByField.equals(ORDER_BY_GROUP)) {
                orderByValue = item.itemsGroupName;
            } else {
                // Unknown order field: leave the item's value untouched
                continue;
            }

            item.orderByValue = orderByValue;
        }
    }

    /**
     * Any sort field other than code or name falls through to the ItemsGroupName column.
     */
    @Override
    public String getOrderByField() {
        String orderField;
        if (orderByField.equals(ORDER_BY_CODE)) {
            orderField = InventoryDao.Properties.ItemCode.columnName;
        } else if (orderByField.equals(ORDER_BY_NAME)) {
            orderField = InventoryDao.Properties.ItemName.columnName;
        } else {
            orderField = InventoryDao.Properties.ItemsGroupName.columnName;
        }
        return orderField;
    }

    /**
     * Index-based removal needs i-- so the element that shifts into slot i is checked: with [A, B]
     * and A not a sales item, A is removed, i goes back to -1, and the next pass checks B at index
     * 0.
     */
    public void removeNonSaleItems() {
        for (int i = 0; i < mCollection.size(); i++) {
            Inventory item = mCollection.get(i);
            if (!item.checkIsSalesItem()) {
                mCollection.remove(item);
                i--;
            }
        }
    }

    public boolean isOnlySalesItem() {
        return isOnlySalesItem;
    }

    @Override
    public String queryStatement() {
        // Populated WHERE clause
        List<String> cause = new ArrayList<String>();
        // With an empty keyword there are no conditions, and the method returns an empty string.
        if (!StringUtils.isEmpty(keyword)) {
            // Double quotes are doubled so the keyword stays inside the string literal
            String escapedKeyword = keyword.replace("\"", "\"\"");
            // The doubled %% becomes a literal percent sign, so the keyword ab"c yields ItemCode
            // like "%ab""c%".
            cause.add(String.format("%s like \"%%%s%%\"", InventoryDao.Properties.ItemCode.columnName, escapedKeyword));
            cause.add(String.format("%s like \"%%%s%%\"", InventoryDao.Properties.ItemName.columnName, escapedKeyword));
        }

        StringBuffer sb = new StringBuffer();
        if (cause.size() != 0) {
            sb.append("(");
            // The OR group is wrapped in parentheses so a caller can AND it with other conditions.
            sb.append(StringUtils.joinRange(cause.toArray(new String[cause.size()]), 0, cause.size(), " or "));
            sb.append(")");
        }

        return sb.toString();
    }

    @Override
    public String getFilterCause() {

        // Keyword filter conditions
        List<String> cause = new ArrayList<String>();
        if (!StringUtils.isEmpty(keyword)) {
            // Single quotes are doubled so the keyword stays inside the string literal
            String escapedKeyword = keyword.replace("'", "''");
            // The keyword O'Neil becomes substringof('O''Neil', ItemCode).
            cause.add(String.format("substringof('%1s', ItemCode)", escapedKeyword));
            cause.add(String.format("substringof('%1s', ItemName)", escapedKeyword));
        }

        StringBuffer sb = new StringBuffer();
        // The sales-item condition comes first. With a keyword x the result is SalesItem eq 'tYES'
        // and (substringof('x', ItemCode) or substringof('x', ItemName)).
        if (isOnlySalesItem() && FeatureFlags.isGDPRDisabled()) {
            sb.append(String.format("SalesItem eq '%s'", "tYES"));
        }

        if (cause.size() != 0) {
            // Join with AND
            if (sb.length() > 0) {
                sb.append(" and ");
            }

            sb.append("(");
            sb.append(StringUtils.joinRange(cause.toArray(new String[cause.size()]), 0, cause.size(), " or "));
            sb.append(")");
        }

        // Returns an empty string when there is no keyword and no sales-item condition.
        return sb.toString();
    }
}
