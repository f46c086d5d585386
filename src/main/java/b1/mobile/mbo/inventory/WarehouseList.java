/*
 * Keeps one shared warehouse list that loads itself. loadData stores the caller's listener and
 * starts get(this) with this object as its own listener. When its own access succeeds, the list
 * marks itself loaded and forwards the success to the caller. getWarehouseName answers only after
 * that load.
 */
package b1.mobile.mbo.inventory;

import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.mbo.access.DataLoadable;
import b1.mobile.mbo.base.BusinessObjectPagingList;

public class WarehouseList extends BusinessObjectPagingList<Warehouse> implements DataAccessListener, DataLoadable {
    private boolean isDataLoaded = false;
    private DataAccessListener listener = null;
    private static WarehouseList mSingleton = null;
    public WarehouseList() {
        super();
    }
    public static WarehouseList getInstance(){
        if(mSingleton == null)
            mSingleton = new WarehouseList();
        return mSingleton;
    }

    /**
     * Returns null when the list has not loaded yet or no code matches; otherwise it returns the
     * warehouse's toString().
     */
    public static String getWarehouseName(String code) {
        WarehouseList warehouses = WarehouseList.getInstance();
        if (warehouses.isDataLoaded()) {
            for (Warehouse warehouse : warehouses) {
                if (warehouse.code.equals(code)) {
                    return warehouse.toString();
                }
            }
        }

        return null;
    }

    @Override
    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    /**
     * The listener must be stored before get starts, because the callbacks forward to it. A later
     * call replaces the earlier listener.
     */
    @Override
    public void loadData(DataAccessListener listener) {
        this.listener = listener;
        get(this);
    }

    @Override
    public void onPreDataAccess(CancellableDataAccess access) {

    }

    @Override
    public void onPostDataAccess(CancellableDataAccess access) {

    }

    /**
     * Success events from other accesses are ignored and leave the loaded flag unchanged.
     */
    @Override
    public void onDataAccessSuccess(CancellableDataAccess access) {

        // Check if the sender is you
        if (access == this) {
            isDataLoaded = true;

            // Forward the message
            listener.onDataAccessSuccess(this);
        }
    }

    @Override
    public void onDataAccessFailed(CancellableDataAccess access, Throwable throwable) {
        // Failures are forwarded whatever their sender, and isDataLoaded stays false.
        listener.onDataAccessFailed(access, throwable);
    }

    @Override
    public void onPreDataAccess() {

    }

    @Override
    public void onPostDataAccess() {

    }

    /**
     * Returns the backing collection itself rather than a copy.
     */
    public Object getData() {
        return mCollection;
    }
}
