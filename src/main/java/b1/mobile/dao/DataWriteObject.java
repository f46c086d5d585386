/*
 * Base for write-only data access. save keeps the business object and listener, then builds a
 * DataWriteResult carrying the object's key and a blank instance of its class. When the network is
 * reachable it calls performDataAccess; otherwise it calls the object's own save and reports
 * success at once. A remote reply returns through callSuccess, which fills the blank instance from
 * JSON and then goes to success or callFailed according to the result. Listeners receive the
 * result, not the business object.
 */
package b1.mobile.dao;

import app.mobile.android.AppContext;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.util.Logger;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.base.BaseBusinessObject;

public abstract class DataWriteObject extends DataAccessObject {
    public enum DataWriteOperatorType {
        opAdd, opUpdate, opDelete,
    }

    protected DataWriteResult result = null;

    @Override
    public void get(BaseBusinessObject businessObject,
                    final DataAccessListener listener) {
        // Not used for write operations
    }

    @Override
    protected void notifyListenerSuccess() {
        // Nothing is reported after cancel or when no listener was given; the failure path below
        // follows the same rule.
        if (cancelled || mDataAccessListener == null) {
            return;
        }
        mDataAccessListener.onDataAccessSuccess(result);
    }

    @Override
    protected void notifyListenerFailed(Throwable error) {
        if (cancelled || mDataAccessListener == null) {
            return;
        }
        mDataAccessListener.onDataAccessFailed(result, error);
    }


    protected void initResult() {
        result = new DataWriteResult();
    }

    /**
     * Hook run in callSuccess before the success check, so a subclass can put error text into the
     * result; empty here.
     */
    protected void setErrorTitle() {

    }

    protected void setErrorMessage() {

    }

    @Override
    public void save(BaseBusinessObject businessObject,
                     DataAccessListener listener) {
        this.mBusinessObject = businessObject;
        this.mDataAccessListener = listener;
        initResult();
        result.key = mBusinessObject.getKeyValue();
        try {
            // This blank instance later receives the server's JSON reply. If it cannot be created,
            // result.mbo stays null.
            result.mbo = mBusinessObject.getClass().newInstance();
        } catch (IllegalAccessException e) {
            Logger.warn(e.getMessage());
        } catch (InstantiationException e) {
            Logger.warn(e.getMessage());
        }
        onPreExecute();
        // Offline, no request is made: the object is saved through its own save and
        // offLineDataAccess reports success straight away.
        boolean networkAvailable = SystemServices.isNetworkAvailable();
        if (networkAvailable) {
            performDataAccess();
        } else {
            try {
                mBusinessObject.save();
                offLineDataAccess();
            } catch (Exception e) {
                // A failed offline save is marked with result code -1 and reported as a
                // DataWriteException wrapping the result.
                result.setResultCode("-1");
                this.callFailed(new DataWriteException(result));
            }
        }

    }

    public void offLineDataAccess() {
        mBusinessObject.detachDataAccess();
        notifyListenerSuccess();
        onPostExecute();
    }


    @Override
    public void callSuccess(String response) {
        try {
            // An empty response skips parsing and leaves the result code as initResult set it. The
            // parsed copy is saved only while the application reports itself online; any exception
            // here marks the result -1.
            if (!StringUtils.isEmpty(response)) {
                result.mbo.deserializeFromJSON(response);
                boolean isOnline = AppContext.getApplication().isOnline();
                if (isOnline) {
                    result.mbo.save();
                }
            }
        } catch (Exception e) {
            result.setResultCode("-1");
            Logger.error(e, "error occurs callSuccess on Data: %s", response);
        }
        setErrorTitle();
        setErrorMessage();
        // The result's own success flag decides the outcome, so a reply that parsed without error
        // can still fail if its code says so.
        boolean success = result.isSuccessful();
        if (success) {
            mBusinessObject.detachDataAccess();
            notifyListenerSuccess();
            onPostExecute();
        } else {
            callFailed(new DataWriteException(result));
        }
    }
}
