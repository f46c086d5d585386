package b1.mobile.mbo.common;

import b1.mobile.mbo.base.CachedBusinessObjectList;

/**
 * Shared list of sales employees, offered by the document edit form.
 */
public class SalesEmployeeList extends CachedBusinessObjectList<SalesEmployee> {
    private static SalesEmployeeList mInstance;

    public static SalesEmployeeList getInstance() {
        if (mInstance == null) {
            mInstance = new SalesEmployeeList();
        }
        return mInstance;
    }
}
