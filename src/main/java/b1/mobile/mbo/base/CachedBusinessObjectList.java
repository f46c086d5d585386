/*
 * CachedBusinessObjectList is the DataLoadable form of the list. clear resets the loaded flag and
 * empties the collection, loadData delegates to the base get, and getData returns the backing
 * ArrayList itself rather than a copy. queryStatement returns "", so loads are not filtered.
 */
package b1.mobile.mbo.base;

import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.DataLoadable;

public class CachedBusinessObjectList<T extends BaseBusinessObject> extends BaseBusinessObjectList<T> implements
		DataLoadable {
	public void clear() {
		resetLoaded();
		super.clear();
	}

	public Object getData() {
		return mCollection;
	}

	public boolean isDataLoaded() {
		return isLoaded();
	}

	public void loadData(DataAccessListener listener) {
		get(listener);
	}

    public String queryStatement() { return ""; }
}
