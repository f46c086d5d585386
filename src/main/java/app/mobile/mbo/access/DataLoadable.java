/*
 * Contract for objects that report whether their data is loaded and load it, reporting through a
 * DataAccessListener.
 */
package app.mobile.mbo.access;

import app.mobile.dao.access.DataAccessListener;

public interface DataLoadable {

    public boolean isDataLoaded();

    public void loadData(DataAccessListener listener);
}
