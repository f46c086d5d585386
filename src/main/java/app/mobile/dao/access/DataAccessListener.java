package app.mobile.dao.access;

import app.mobile.mbo.access.CancellableDataAccess;

/**
 * For write operations, whoo is the DataWriteResult. A failure can arrive with no preceding
 * onPreDataAccess, as with demo-mode rejection.
 */
public interface DataAccessListener {
    /**
     * Called when data access succeeds.
     */
    public void onDataAccessSuccess(CancellableDataAccess whoo);

    /**
     * Called when data access fails.
     */
    public void onDataAccessFailed(CancellableDataAccess whoo, Throwable error);

    /**
     * Called before data access starts.
     */
    public void onPreDataAccess(CancellableDataAccess whoo);

    public void onPreDataAccess();

    /**
     * Called after data access finishes.
     */
    public void onPostDataAccess(CancellableDataAccess whoo);

    public void onPostDataAccess();
}
