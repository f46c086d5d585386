/*
 * CacheBusinessObject exposes the loaded flag through DataLoadable. loadData calls the base get,
 * which starts nothing while another data access is still attached. clear only resets the loaded
 * flag and keeps the field values, and getData returns the object itself.
 */
package b1.mobile.mbo.base;

import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.DataLoadable;

/**
 * Keeps the object loaded state.
 */
public class CacheBusinessObject extends BaseBusinessObject implements DataLoadable {

    public void clear() {
        resetLoaded();
    }

    public Object getData() {
        return this;
    }

    public boolean isDataLoaded() {
        return isLoaded();
    }

    public void loadData(DataAccessListener listener) {
        get(listener);
    }
}
