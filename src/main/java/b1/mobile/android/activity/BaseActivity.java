/*
 * Base class for the app's activities that centralises session, network, dialog and error
 * handling. onCreate registers the activity with the application and registers a connectivity
 * receiver, which onDestroy removes; the receiver notifies an optional NetworkStateListener and
 * then rebroadcasts the change locally. A single DataAccessListener, handed out by getDataListener
 * and passed to the login dialogs, shows and hides the subclass's progress view around data
 * access. It also turns failures into alerts, toasts, a login prompt or a session reset. Dialogs
 * shown through showDialogFragment replace any dialog already under the shared "dialog" tag, and
 * back handling supports a press-twice-to-exit pattern.
 */
package b1.mobile.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import app.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.login.LoginDialogFragment;
import b1.mobile.android.fragment.login.LoginTouchIDDialogFragment;
import b1.service.mobile.android.R;
import b1.mobile.dao.DataWriteException;
import b1.mobile.dao.MethodForbiddenOnDemoException;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.http.exception.InternalServerError;
import b1.mobile.http.exception.RelogonException;
import b1.mobile.http.exception.SLDLogonException;
import b1.mobile.http.exception.ServerProcessException;
import b1.mobile.http.exception.SessionKickOffException;
import b1.mobile.mbo.DataWriteResult;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.gdpr.GDPRCheck;
import b1.mobile.mbo.gdpr.GDPRCheckManager;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.SessionSettings;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set by the first back press on a screen that disallows back navigation. exitHandler clears
     * it 2000 ms later, so only a second press inside that window exits.
     */
    private boolean backPressedOnce = false;
    /**
     * Created without a looper argument, so it handles messages on the thread that constructs the
     * activity. Any message it receives only clears backPressedOnce.
     */
    Handler exitHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            backPressedOnce = false;
        }
    };

    /**
     * Optional single listener; setNetworkListener replaces any previous one, and null turns the
     * callback off.
     */
    private NetworkStateListener networkListener = null;

    /**
     * Interface called when network status changed
     */
    public interface NetworkStateListener {
        void onNetWorkStateChange();
    }

    public void setNetworkListener(NetworkStateListener listener) {
        this.networkListener = listener;
    }

    /**
     * Receives connectivity broadcasts between onCreate and onDestroy; the subclass listener is
     * called before the local broadcast is sent.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (networkListener != null) {
                networkListener.onNetWorkStateChange();
            }

            //Trigger customized network change event.
            Intent networkChangeIntent = new Intent("LOCAL_NETWORK_CHANGE");
            LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(networkChangeIntent);
        }
    };

    public abstract void onSessionReset();

    protected abstract View getContentView();

    /**
     * Toggled by disableBackPress and enableBackPress. While false, onBackPressed ignores the
     * press completely, including the progress and exit handling.
     */
    private boolean backEnabled = true;

    /**
     * return whether this activity allow back to previous activity
     */
    boolean allowsBackNavigation() {
        // Package-private hook. Returning false enables the press-twice-to-exit behaviour in
        // onBackPressed, but only while the fragment back stack is empty.
        return true;
    }

    /**
     * Both variants receive the shared dataAccessListener, so their data-access results go through
     * the same progress and error handling as the rest of the activity.
     */
    protected LoginDialogFragment createLoginDialog() {
        // check login status, show touch id login interface

        if (SessionSettings.instance.isConnected(this)) {
            return LoginTouchIDDialogFragment.newInstance(ResourceUtil.getStringById(R.string.LOGIN), getDataListener());
        } else {
            return LoginDialogFragment.newInstance(ResourceUtil.getStringById(R.string.LOGIN), getDataListener());
        }


    }

    public void showLoginDialog() {
        showDialogFragment(createLoginDialog());
    }

    @Override
    public void onBackPressed() {
        if (!backEnabled) {
            return;
        }

        // An open progress view is hidden first, so the same press also dismisses it.
        if (isProgressShown()) {
            hideProgress();
        }

        // A second press within the window resets the session and terminates the application.
        // Execution still continues below; on a screen that disallows back navigation that block
        // then does nothing more, because the flag is already set.
        if (backPressedOnce) {
            onSessionReset();
            AppContext.getApplication().onTerminate();
        }

        if (!allowsBackNavigation() && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (!backPressedOnce) {
                backPressedOnce = true;
                // Example: a press at t=0 sets the flag and queues a message for t=2000 ms. A
                // press at t=1500 ms reaches the exit branch above, while a press at t=2500 ms
                // starts the window over.
                exitHandler.sendEmptyMessageDelayed(0, 2000);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppContext.getApplication().registerActivity(this);

        // register network change handler
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; unregistering a receiver that was
        // never registered throws.
        unregisterReceiver(networkReceiver);
    }

    public void showSessionExpired() {
        showAlert(ResourceUtil.getStringById(android.R.string.dialog_alert_title),
                ResourceUtil.getStringById(R.string.ERROR_CONNECTION_FAILED), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting the alert finishes this activity and then terminates the
                        // application.
                        finish();
                        AppContext.getApplication().onTerminate();
                    }
                });
    }

    protected void showProgress() {
        // getContentView supplies the progress overlay. A subclass that returns null gets no
        // progress indication, and isProgressShown then returns false. Making the overlay
        // clickable lets it take taps meant for the content beneath.
        if (getContentView() != null) {
            getContentView().setClickable(true);
            getContentView().setVisibility(View.VISIBLE);
        }
    }

    protected void hideProgress() {
        if (getContentView() != null) {
            getContentView().setVisibility(View.GONE);
        }
    }

    protected boolean isProgressShown() {
        return getContentView() != null ? getContentView().isShown() : false;
    }

    public boolean needsConnectionCheck() {
        return false;
    }

    /**
     * Only the no-argument pre and post callbacks drive the progress view; the overloads taking a
     * CancellableDataAccess are empty.
     */
    private final DataAccessListener dataAccessListener = new DataAccessListener() {

        @Override
        public void onPreDataAccess() {
            showProgress();
        }

        @Override
        public void onPostDataAccess() {
            hideProgress();
        }

        protected void handleVolleyError(CancellableDataAccess dataAccess, VolleyError error) {

            // A no-connection error leaves the loop whether or not it was caused by an SSL
            // handshake failure, and it ends at the connection-failed toast at the bottom of this
            // method.
            if (NoConnectionError.class.isInstance(error)) {
                do {
                    if (error.getCause() != null) {
                        if (error.getCause() instanceof SSLHandshakeException) {
                            break;
                        }
                    }

                    // network error , break circulate and show message
                    break;

                } while (true);
            } else if (error instanceof ServerProcessException) {
                showAlert(ResourceUtil.getStringById(R.string.ERROR_PROCESSING_FAILED), ((ServerProcessException) error).getErrorMessage(), null);
                return;
            } else {

                // A wrapped cause is handled instead of the wrapper by passing it back through
                // onDataAccessFailed. If the cause is itself a VolleyError, it returns here.
                if (error.getCause() != null) {
                    onDataAccessFailed(dataAccess, error.getCause());
                    return;
                }

                boolean relogon = RelogonException.class.isInstance(error);
                if (relogon) {
                    // try to relogon
                    showLoginDialog();
                    return;
                }

                if (SLDLogonException.class.isInstance(error)) {
                    Toast.makeText(BaseActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    onSessionReset();
                    return;
                }

                // -1 marks "no status". An error without a networkResponse that is not an
                // InternalServerError skips the switch and falls to the connection-failed toast.
                // Example: an InternalServerError with no response gets 500 and shows
                // showToastError's message.
                int statusCode = -1;
                if (error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                } else if (InternalServerError.class.isInstance(error)) {
                    statusCode = 500;
                }
                if (statusCode != -1) {
                    switch (statusCode) {
                        // 403 and 401 can only come from a non-null networkResponse, because the
                        // only fallback value is 500, so the response data can be read in these
                        // cases.
                        case HttpURLConnection.HTTP_FORBIDDEN:

                            String errorMessage = null;
                            try {
                                // The body is expected to have the form
                                // {"error":{"message":{"value":...}}}. A missing key
                                // (JSONException) and any other failure, such as a value failing
                                // the JSONObject cast, both end in the processing-failed toast.
                                String errorReason = new String(error.networkResponse.data, "UTF-8");

                                try {
                                    errorMessage = parseErrorMessage(errorReason);
                                    showErrorDialog(errorMessage);
                                } catch (JSONException e) {
                                    Toast.makeText(BaseActivity.this, R.string.ERROR_PROCESSING_FAILED, Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                Toast.makeText(BaseActivity.this, R.string.ERROR_PROCESSING_FAILED, Toast.LENGTH_LONG).show();
                            }

                            break;
                        case HttpURLConnection.HTTP_NOT_FOUND:

                            // A 404 shows nothing and returns.
                            break;

                        case HttpURLConnection.HTTP_UNAUTHORIZED:
                            try {
                                String errorReason = new String(error.networkResponse.data, "UTF-8");

                                try {
                                    // Each recognised code shows its own toast and then resets the
                                    // session. An unknown code shows a generic toast, and its
                                    // break leaves the switch before the reset.
                                    String errorCode = parseErrorCode(errorReason);
                                    if (errorCode.equals("-900003")) {
                                        // try to use this new device to log on
                                        Toast.makeText(BaseActivity.this, R.string.LOGON_FROM_OTHER, Toast.LENGTH_LONG).show();
                                    } else if (errorCode.equals("-900002")) {
                                        // Only the first installed device can be used for other types of licenses.
                                        Toast.makeText(BaseActivity.this, R.string.INVALID_LISENCE_TYPE, Toast.LENGTH_LONG).show();
                                    } else if (errorCode.equals("-900001")) {
                                        // It's invalid to use this INSTALL_ID
                                        Toast.makeText(BaseActivity.this, R.string.INVALID_INSTALLNO, Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(BaseActivity.this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG).show();
                                        break;
                                    }
                                    onSessionReset();

                                } catch (JSONException e) {
                                    Toast.makeText(BaseActivity.this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                Toast.makeText(BaseActivity.this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG).show();
                            }

                            break;
                        case HttpURLConnection.HTTP_INTERNAL_ERROR:
                            showToastError(error.getMessage());
                            break;
                        default:
                            // For any other status, a failed write with a non-empty ErrorTitle
                            // gets an alert with that title; otherwise the error message is shown
                            // as a toast.
                            if (dataAccess instanceof DataWriteResult) {
                                DataWriteResult writeResult = (DataWriteResult) dataAccess;
                                if (!StringUtils.isEmpty(writeResult.ErrorTitle)) {
                                    showAlert(writeResult.ErrorTitle, error.getMessage(), null);
                                    return;
                                }
                            }
                            Toast.makeText(BaseActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    // Every status-code path returns here, so the fallback toast below is reached
                    // only by no-connection errors and by errors without a status.
                    return;
                }
            }

            showToast(ResourceUtil.getStringById(R.string.ERROR_CONNECTION_FAILED));
        }

        /**
         * Invoked when an error occurs in data access.
         * 
         * @param dataAccess
         *            the failed data access
         * @param e
         *            the exception
         */
        @Override
        public void onDataAccessFailed(CancellableDataAccess dataAccess, Throwable e) {

            // The checks are exclusive and the first match wins. A DataWriteException shows the
            // title and message carried by its result, and anything unrecognised gets the generic
            // internal-error alert.
            if (VolleyError.class.isInstance(e)) {
                handleVolleyError(dataAccess, (VolleyError) e);
            } else if (DataWriteException.class.isInstance(e)) {
                DataWriteResult result = ((DataWriteException) e).getResult();
                showAlert(result.ErrorTitle, result.ErrorMessage,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // got to nothing
                            }
                        });
            } else if (MethodForbiddenOnDemoException.class.isInstance(e)) {
                Toast.makeText(BaseActivity.this, ResourceUtil.getStringById(R.string.DEMO_SERVER_LIMITATION), Toast.LENGTH_LONG).show();
            } else if (SessionKickOffException.class.isInstance(e)) {
                showSessionExpired();
            } else if (ConnectException.class.isInstance(e) || UnknownHostException.class.isInstance(e)) {

                String errorMessage = e.getLocalizedMessage();
                Toast.makeText(BaseActivity.this, errorMessage, Toast.LENGTH_LONG).show();

            } else {
                showAlert(ResourceUtil.getStringById(android.R.string.dialog_alert_title), ResourceUtil.getStringById(R.string.INTERNAL_SERVER_ERROR),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // got to nothing
                            }
                        });
            }
        }

        /**
         * Invoked when the data access has succeeded.
         * 
         * @param dataAccess
         *            the succeeded data access
         */
        @Override
        public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
            // A Connect success needs no follow-up. A successful GDPRCheck hands over to
            // GDPRCheckManager, whose change callback is empty, and other successes do nothing.
            if (dataAccess instanceof Connect) {
                return;
            }

            if (dataAccess instanceof GDPRCheck) {
                GDPRCheckManager.checkGdpr(BaseActivity.this, new IDataChangeListener() {
                    @Override
                    public void onDataChanged(Object source, Object data1) {
                        // show other confirmations here if needed
                    }
                });
            }
        }

        @Override
        public void onPostDataAccess(CancellableDataAccess capableDataAccess) {

        }

        @Override
        public void onPreDataAccess(CancellableDataAccess capableDataAccess) {

        }
    };

    /**
     * Parse error message from NetworkResponse data.
     */
    protected String parseErrorMessage(String data) throws JSONException {
        // get throws JSONException when a key is absent. The casts throw ClassCastException when a
        // value is not an object, and callers catch that separately.
        JSONObject json = new JSONObject(data);
        JSONObject error = (JSONObject) json.get("error");
        error = (JSONObject) error.get("message");
        return error.get("value").toString();
    }

    /**
     * Parse error code from NetworkResponse data.
     */
    protected String parseErrorCode(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        JSONObject error = (JSONObject) json.get("error");
        // Example: {"error":{"code":-900001}} yields the string "-900001", which matches the
        // comparisons in handleVolleyError.
        return error.get("code").toString();
    }

    public DataAccessListener getDataListener() {

        return dataAccessListener;
    }

    /**
     * Hide keyboard if is open.
     */
    public void hideKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both an active input method and a focused view are required, because the hide call takes
        // the focused view's window token.
        boolean isKeyboardOpen = keyboard.isActive();
        View currentFocus = getCurrentFocus();
        if (isKeyboardOpen && currentFocus != null) {
            keyboard.hideSoftInputFromWindow(currentFocus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void disableBackPress() {
        backEnabled = false;
    }

    public void enableBackPress() {
        backEnabled = true;
    }
    protected void showErrorDialog(String msg) {
        showAlert(getString(R.string.ERROR_PROCESSING_FAILED), msg,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // got to nothing
                    }
                });
    }

    protected void showToastError(String msg) {
        // Example: msg "timeout" gives the connection-failed text, a newline, then "timeout". A
        // null or empty msg gives the connection-failed text alone.
        StringBuilder errorMessage = new StringBuilder();
        errorMessage.append(getString(R.string.ERROR_CONNECTION_FAILED));
        if (!TextUtils.isEmpty(msg)) {
            errorMessage.append("\n");
            errorMessage.append(msg);
        }
        Toast.makeText(this, errorMessage.toString(), Toast.LENGTH_LONG).show();
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showDialogFragment(DialogFragment dialogFragment) {
        FragmentManager manager = getSupportFragmentManager();
        // All dialogs share the "dialog" tag. Any fragment already under it is passed to ft.remove in
        // the same transaction before the new one is shown.
        Fragment prev = manager.findFragmentByTag("dialog");

        FragmentTransaction ft = manager.beginTransaction();
        if (prev != null) {
            ft.remove(prev);
        }

        try {
            // A failing show is logged and swallowed, so the caller gets neither a dialog nor an
            // exception.
            dialogFragment.show(ft, "dialog");
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        }
    }

    public void showAlert(String title, String msg, DialogInterface.OnClickListener listener) {
        // Every alert replaces whatever dialog currently holds the "dialog" tag, including an open
        // login dialog.
        DialogFragment dialogFragment = AlertDialogFragment.create(title, msg, listener);
        showDialogFragment(dialogFragment);
    }
}
