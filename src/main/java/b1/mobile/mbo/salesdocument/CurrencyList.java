/*
 * Holds one shared, cached list of currencies and, after each successful load, picks out the codes
 * of the entries named "Local Currency" and "System Currency". A document calls loadData with its
 * own listener. The list then registers itself as the listener of its own fetch, fills
 * LocalCurrency and SystemCurrency in onDataAccessSuccess, and passes success or failure on to the
 * stored listener.
 */
package b1.mobile.mbo.salesdocument;

import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.mbo.access.DataLoadable;
import b1.mobile.mbo.base.CachedBusinessObjectList;

public class CurrencyList extends CachedBusinessObjectList<Currency> implements DataAccessListener, DataLoadable {

    private static CurrencyList instance;

    public String LocalCurrency;
    public String SystemCurrency;

    // listener of current document
    private DataAccessListener listener = null;

    /**
     * Created on the first call; later calls return the same object, so the loaded data and the
     * stored listener are shared by every caller.
     */
    public static CurrencyList getInstance() {
        if (instance == null) {
            instance = new CurrencyList();
        }

        return instance;
    }

    @Override
    public void clear() {
        super.clear();
        // Reset to empty strings, not null; if a later load has no matching entries, both stay
        // empty.
        LocalCurrency = "";
        SystemCurrency = "";
    }

    @Override
    public Object getData() {
        return mCollection;
    }

    @Override
    public void loadData(DataAccessListener listener) {
        // keep the listener of its owner(current document)
        this.listener = listener;
        get(this);
    }

    @Override
    public void onPreDataAccess() {
    }

    @Override
    public void onPostDataAccess() {
    }

    @Override
    public void onPreDataAccess(CancellableDataAccess dataAccess) {
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
        // Callbacks from any other data access are ignored. If a name is absent, its code keeps
        // its earlier value; if a name appears twice, the last entry wins.
        if (dataAccess == this) {
            for (Currency tmpCurrrency : mCollection) {
                if (tmpCurrrency.name.equals("Local Currency")) {
                    LocalCurrency = tmpCurrrency.code;
                }
                if (tmpCurrrency.name.equals("System Currency")) {
                    SystemCurrency = tmpCurrrency.code;
                }
            }
            // call the onDataAccessSuccess of its owner
            if (listener != null) {
                listener.onDataAccessSuccess(this);
            }
        }
    }

    @Override
    public void onDataAccessFailed(CancellableDataAccess dataAccess, Throwable e) {
        // call the onDataAccessFailed of its owner
        if (listener != null) {
            listener.onDataAccessFailed(dataAccess, e);
        }
    }

    @Override
    public void onPostDataAccess(CancellableDataAccess dataAccess) {
    }

}
