/*
 * Reads a business object from the server by sending an HTTP GET through the shared Volley request
 * queue, then reports the result to a DataAccessListener. A call to get stores the object and
 * listener, fires the pre callbacks, and, when the object needs a login path and the network is
 * up, fetches that path before sending. Success detaches the object, may save it locally and may
 * start a one-time server-time fetch, then notifies success and the post callbacks. Failure
 * detaches the object and notifies failure and post. Once cancel is called, listener callbacks
 * stop. A static set holds objects that are waiting to be re-run.
 */
package b1.mobile.dao;

import android.text.TextUtils;

import app.mobile.android.Application;
import app.mobile.android.AppContext;
import app.mobile.android.FeatureFlags;
import app.mobile.annotation.MethodTag;
import app.mobile.dao.access.DataAccess;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.http.RequestBuilderFactory;
import app.mobile.http.RequestManager;
import app.mobile.http.agent.SldConnector;
import app.mobile.http.callback.ResponseCallback;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.gdpr.GDPRServerTime;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.SessionSettings;
import app.mobile.util.PrefsStore;
import app.mobile.util.Logger;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashSet;
import java.util.Set;

public class DataAccessObject implements DataAccess, ResponseCallback {

    /**
     * Shared by all instances and guarded by the synchronized static methods below.
     */
    private static Set<DataAccessObject> mRemedyDAO = new HashSet<DataAccessObject>();

    protected DataAccessListener mDataAccessListener = null;
    protected BaseBusinessObject mBusinessObject = null;
    protected boolean cancelled = false;

    protected DataAccessObject() {
    }

    /**
     * Returns true only when the set was empty before this add, so only the first caller learns
     * that a re-run pass needs starting.
     */
    public static synchronized boolean addToRemedySet(DataAccessObject dao) {
        boolean needStart = mRemedyDAO.isEmpty();
        mRemedyDAO.add(dao);

        Logger.debug("Adding Remedy: %s", dao);
        return needStart;
    }

    /**
     * Each waiting object sends its request again before the set is cleared.
     */
    public static synchronized void remedyDataAccess() {
        for (DataAccessObject dao : mRemedyDAO) {
            dao.performDataAccess();
        }

        mRemedyDAO.clear();
    }

    @Override
    public void callFailed(Throwable error) {
        // The object is detached even after cancel; only the listener calls are skipped.
        mBusinessObject.detachDataAccess();
        notifyListenerFailed(error);
        onPostExecute();
    }

    @Override
    public void callSuccess(String response) {
        mBusinessObject.detachDataAccess();
        // The local save only happens when the network is up, the data did not come from the local
        // database, and the object asks to be saved locally.
        if (AppContext.getInstance().getApplication().isNetworkAvailable() && (!mBusinessObject.isGetFromSQLite()) && mBusinessObject.isSaveToSQLite()) {
            mBusinessObject.save();
            if(AppContext.getInstance().getApplication().serverTimeCheckPending && FeatureFlags.isGDPREnabled()) {
                // The flag is cleared before the fetch starts, so one pending check triggers at
                // most one fetch, even if it fails.
                AppContext.getInstance().getApplication().serverTimeCheckPending = false;
                checkServerTime();
            }
        }
        notifyListenerSuccess();
        onPostExecute();
    }

    private boolean isCheckTime = false;

    private void checkServerTime() {
        Application application = AppContext.getInstance().getApplication();
        final PrefsStore prefs = new PrefsStore(application,true);

        final String fromDate = prefs.getString("GDPR_FROM_DATE");
        final String fromTime = prefs.getString("GDPR_FROM_TIME");
        // The server time is fetched only when both stored values are empty; a failed fetch stores
        // nothing.
        if (TextUtils.isEmpty(fromDate)
                && TextUtils.isEmpty(fromTime)) {
            final GDPRServerTime serverTime = new GDPRServerTime();
            serverTime.get(new DataAccessListener() {
                @Override
                public void onPreDataAccess(CancellableDataAccess bo) {

                }

                @Override
                public void onPreDataAccess() {

                }

                @Override
                public void onPostDataAccess(CancellableDataAccess bo) {

                }

                @Override
                public void onPostDataAccess() {

                }

                @Override
                public void onDataAccessSuccess(CancellableDataAccess bo) {
                    // Both values come from the response object and are stored under the same keys
                    // checked above.
                    prefs.putString("GDPR_FROM_DATE",serverTime.fromDate);
                    prefs.putString("GDPR_FROM_TIME", serverTime.fromTime);
                }

                @Override
                public void onDataAccessFailed(CancellableDataAccess bo, Throwable e) {

                }
            });
        }
    }

    @Override
    public void cancel() {
        // Sets a flag only; a request already in the queue still completes, but its listener
        // callbacks are skipped.
        this.cancelled = true;
    }

    @MethodTag
    @Override
    public void save(BaseBusinessObject bo, DataAccessListener listener) {
        // Do nothing
    }


    @Override
    public void get(BaseBusinessObject bo, DataAccessListener listener) {
        // A cancelled instance ignores get entirely and fires no callbacks.
        if (!cancelled) {
            mBusinessObject = bo;
            mDataAccessListener = listener;

            // Runs before any request, so the listener sees the pre callbacks even when the
            // login-path fetch fails.
            onPreExecute();

            if (mBusinessObject.needLoginToSLD()) {
                if (AppContext.getInstance().getApplication().isNetworkAvailable()) {
                    new SldConnector().fetchB1aPath(Connect.getInstance().sld_Path, SessionSettings.getServerVersion(), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            performDataAccess();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            callFailed(error);
                        }
                    });

                    // The request is then sent from the login-path response; on error, callFailed
                    // reports the failure instead.
                    return;
                }
            }

            // Reached when no login path is needed or the network is down.
            performDataAccess();
        }
    }


    protected void notifyListenerFailed(Throwable error) {
        if ((!cancelled) && (mDataAccessListener != null)) {
            mDataAccessListener.onDataAccessFailed(mBusinessObject, error);
        }
    }

    protected void notifyListenerSuccess() {
        if (!cancelled) {
            // The object is marked loaded only for runs that were not cancelled.
            mBusinessObject.setLoaded();
            if (mDataAccessListener != null)
                mDataAccessListener.onDataAccessSuccess(mBusinessObject);
        }
    }

    @Override
    public void onPostExecute() {
        if (!cancelled) {
            if (mDataAccessListener != null) {
                mDataAccessListener.onPostDataAccess(mBusinessObject);
                mDataAccessListener.onPostDataAccess();
            }
        } else {
            Logger.debug("oPostExecute: cancelled");
        }
    }

    @Override
    public void onPreExecute() {
        if ((!cancelled) && (mDataAccessListener != null)) {
            mDataAccessListener.onPreDataAccess(mBusinessObject);
            mDataAccessListener.onPreDataAccess();
        }
    }

    protected void performDataAccess() {
        // The response body is not parsed here; callSuccess only detaches, saves and notifies.
        Request request = RequestBuilderFactory.create(mBusinessObject).setMethod(Request.Method.GET).setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callSuccess(response);
            }
        }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callFailed(error);
            }
        }).build();

        RequestManager.getDefaultInstance().addToRequestQueue(request);
    }

    public boolean requireRemedy() {
        return true;
    }

    boolean success = false;
}
