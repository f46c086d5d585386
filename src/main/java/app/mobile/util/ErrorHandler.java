/*
 * Turns failures from data access into feedback for the user. handleThrowable is the public entry
 * point: it sends Volley errors to handleVolleyError, which routes by error type and then by HTTP
 * status to handleHttpError or showServerErrorToast. Most paths end in showAlert, which fills in
 * an empty title or message with default resource strings and shows an AlertDialogFragment through
 * showDialog. The toast paths call dismissLoading instead, which resets the activity's session.
 * Every path uses the activity and click listener given to the constructor.
 */
package app.mobile.util;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import b1.service.mobile.android.R;
import b1.mobile.android.activity.BaseMainActivity;
import app.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.dao.DataWriteException;
import b1.mobile.dao.MethodForbiddenOnDemoException;
import b1.mobile.http.exception.InternalServerError;
import b1.mobile.http.exception.RelogonException;
import b1.mobile.http.exception.SLDLogonException;
import b1.mobile.http.exception.ServerProcessException;
import b1.mobile.http.exception.SessionKickOffException;
import b1.mobile.mbo.DataWriteResult;
import app.mobile.mbo.access.CancellableDataAccess;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorHandler {
    /**
     * Used for dialogs, toasts, session reset and the relogon flow; only dismissLoading checks it
     * for null.
     */
    private BaseMainActivity activity;

    /**
     * Passed to every alert; showAlert replaces a null value with a no-op listener and keeps it.
     */
    private DialogInterface.OnClickListener listener;

    public ErrorHandler(BaseMainActivity activity, DialogInterface.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Expects a body like {"error":{"code":...}}. Text that is not JSON, or has no "error" or
     * "code", throws JSONException. An "error" that is not an object throws ClassCastException,
     * which callers catch through their outer Exception handler.
     */
    protected String parseErrorCode(String string) throws JSONException{
        JSONObject jsonObject = new JSONObject(string);
        jsonObject = (JSONObject) jsonObject.get("error");
        return jsonObject.get("code").toString();
    }

    protected void dismissLoading() {
        if(activity != null) {
            activity.onSessionReset();
        }
    }


    /**
     * Picks an alert title and message from the status. -1 means no response was received, and
     * gives "connection failed". 404 and 500 map to fixed strings, 403 shows the server's own
     * message, and any other status shows the Volley message.
     */
    protected void handleHttpError(int statusCode, CancellableDataAccess dataAccess,
            VolleyError error) {
        int ErrorStringID;
        String errorMessage = "";
        String errorTitle = "";
        switch (statusCode) {
            case -1:
                errorTitle = "";
                ErrorStringID = R.string.ERROR_CONNECTION_FAILED;
                errorMessage = ResourceUtil.getStringById(ErrorStringID);
                break;
            case 404:
                errorTitle = "";
                ErrorStringID = R.string.ERROR_PROCESSING_FAILED;
                errorMessage = ResourceUtil.getStringById(ErrorStringID);
                break;
            case 500:
                errorTitle = "";
                ErrorStringID = R.string.INTERNAL_SERVER_ERROR;
                errorMessage = ResourceUtil.getStringById(ErrorStringID);
                break;
            // A 401 leaves both strings empty, so showAlert would show its defaults;
            // handleVolleyError sends 401 to the toast path and does not call this for it.
            case 401: {
                break;
            }
            case 403: {
                try {
                    // A null networkResponse or undecodable data lands in the outer catch, which
                    // falls back to the generic "processing failed" message.
                    String str = new String(error.networkResponse.data, "UTF-8");
                    try {
                        errorMessage = parseErrorMessage(str);
                    } catch (JSONException e) {
                        errorMessage = ResourceUtil
                                .getStringById(R.string.ERROR_PROCESSING_FAILED);
                    }
                } catch (Exception e) {
                    errorMessage = ResourceUtil
                            .getStringById(R.string.ERROR_PROCESSING_FAILED);
                }
                ErrorStringID = R.string.ERROR_PROCESSING_FAILED;
                errorTitle = ResourceUtil.getStringById(ErrorStringID);
                break;
            }
            default:
                // A DataWriteResult can supply only the title; the message always comes from the
                // Volley error.
                if (dataAccess instanceof DataWriteResult) {
                    DataWriteResult dwr = (DataWriteResult) dataAccess;
                    if (!StringUtils.isEmpty(dwr.ErrorTitle)) {
                        errorTitle = dwr.ErrorTitle;
                    }
                }
                errorMessage = error.getMessage();
                break;
        }
        showAlert(errorTitle, errorMessage);
    }


    /**
     * Any fragment already shown under the "dialog" tag is removed in the same transaction, so
     * only one error dialog is visible at a time. Dialogs cannot be cancelled, so the user has to
     * press the dialog's button. If show fails, the error is logged and no dialog appears.
     */
    public void showDialog(BaseMainActivity activity, DialogFragment fragment) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag("dialog");
        FragmentTransaction ft = fm.beginTransaction();
        if (prev != null) {
            ft.remove(prev);
        }
        fragment.setCancelable(false);
        try {
            fragment.show(ft, "dialog");
        } catch (Exception ex) {
            Logger.error(ex, ex.getMessage());
        }
    }


    /**
     * Maps a server error code to a toast; for example a body whose code is "-900003" shows
     * LOGON_FROM_OTHER. Unknown codes, bodies that do not parse and a missing response all show
     * INTERNAL_SERVER_ERROR. dismissLoading runs afterwards in every case.
     */
    protected void showServerErrorToast(BaseMainActivity activity, VolleyError error) {
        try {
            String str = new String(error.networkResponse.data, "UTF-8");
            try {
                int stringId;
                String code = parseErrorCode(str);
                if (code.equals("-900003")) {
                    stringId = R.string.LOGON_FROM_OTHER;
                } else if (code.equals("-900002")) {
                    stringId = R.string.INVALID_LISENCE_TYPE;
                } else if (code.equals("-900001")) {
                    stringId = R.string.INVALID_INSTALLNO;
                } else {
                    stringId = R.string.INTERNAL_SERVER_ERROR;
                }
                Toast.makeText(activity, stringId, Toast.LENGTH_LONG)
                        .show();
            } catch (JSONException e) {
                int ErrorStringID = R.string.INTERNAL_SERVER_ERROR;
                Toast.makeText(activity, ErrorStringID, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            int ErrorStringID = R.string.INTERNAL_SERVER_ERROR;
            Toast.makeText(activity, ErrorStringID, Toast.LENGTH_LONG).show();
        }

        dismissLoading();

    }

    /**
     * The order of the checks decides which handler wins. Connection loss comes first, then
     * server-processing errors, then any wrapped cause, then relogon and SLD logon. Only after
     * those is the HTTP status examined.
     */
    protected void handleVolleyError(CancellableDataAccess dataAccess, VolleyError error) {
        int ErrorStringID;
        int statusCode = -1;
        if (NoConnectionError.class.isInstance(error)) {
            if (error.getCause() != null && error.getCause() instanceof SSLHandshakeException) {
            }
            ErrorStringID = R.string.ERROR_CONNECTION_FAILED;
            showAlert("", ResourceUtil.getStringById(ErrorStringID));
        } else if (error instanceof ServerProcessException) {
            String errMsg = ((ServerProcessException) error).getErrorMessage();
            showAlert(ResourceUtil
                    .getStringById(R.string.ERROR_PROCESSING_FAILED), errMsg);
        } else if (error.getCause() != null) {
            // A cause is passed back to handleThrowable, so it is classified by its own type
            // rather than as a Volley error.
            handleThrowable(dataAccess, error.getCause());
        } else if (RelogonException.class.isInstance(error)) {
            // Goes back one screen before the login dialog opens.
            activity.onBackPressed();
            activity.showLoginDialog();
        } else if (SLDLogonException.class.isInstance(error)) {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG)
                    .show();
            dismissLoading();
        } else {
            // The status stays -1 when there is no response and the error is not an
            // InternalServerError, which produces the "connection failed" alert.
            if (error.networkResponse != null) {
                statusCode = error.networkResponse.statusCode;
            } else if (InternalServerError.class.isInstance(error)) {
                statusCode = 500;
            }

            if (statusCode == 401) {
                showServerErrorToast(activity, error);
            } else {
                handleHttpError(statusCode, dataAccess, error);
            }
        }
    }

    /**
     * Checks the throwable against known types in a fixed order, and each match returns after
     * giving its feedback. Anything unmatched falls through to a generic alert that uses the
     * platform's alert title and the INTERNAL_SERVER_ERROR message.
     */
    public void handleThrowable(CancellableDataAccess dataAccess, Throwable throwable) {
        int ErrorStringID;
        if (VolleyError.class.isInstance(throwable)) {
            handleVolleyError(dataAccess, (VolleyError) throwable);
            return;
        } else if (DataWriteException.class.isInstance(throwable)) {
            DataWriteResult result = ((DataWriteException) throwable).getResult();
            // The result's title or message may be empty; showAlert substitutes the defaults.
            showAlert(result.ErrorTitle, result.ErrorMessage);
            return;
        } else if (MethodForbiddenOnDemoException.class.isInstance(throwable)) {
            ErrorStringID = R.string.ERROR_PROCESSING_FAILED;
            showAlert(ResourceUtil
                    .getStringById(ErrorStringID), ResourceUtil
                    .getStringById(R.string.DEMO_SERVER_LIMITATION));
            return;
        } else if (SessionKickOffException.class.isInstance(throwable)) {
            // A session kicked off by the server gets a short toast plus a session reset rather
            // than a dialog.
            ErrorStringID = R.string.ERROR_CONNECTION_FAILED;
            Toast.makeText(activity, ResourceUtil
                    .getStringById(ErrorStringID), Toast.LENGTH_SHORT).show();
            dismissLoading();
            return;
        } else if (ConnectException.class.isInstance(throwable) ||
                UnknownHostException.class.isInstance(throwable)) {
            showAlert(ResourceUtil.getStringById(R.string.ERROR_PROCESSING_FAILED),
                    throwable.getLocalizedMessage());
            return;
        }
        ErrorStringID = android.R.string.dialog_alert_title;
        String title = ResourceUtil.getStringById(ErrorStringID);
        ErrorStringID = R.string.INTERNAL_SERVER_ERROR;
        showAlert(title, ResourceUtil.getStringById(ErrorStringID));
    }

    /**
     * Never shows a blank dialog. An empty title becomes ERROR_PROCESSING_FAILED and an empty
     * message becomes INTERNAL_SERVER_ERROR.
     */
    public void showAlert(String title, String message) {
        if (TextUtils.isEmpty(title)) {
            title = ResourceUtil.getStringById(R.string.ERROR_PROCESSING_FAILED);
        }
        if (TextUtils.isEmpty(message)) {
            message = ResourceUtil.getStringById(R.string.INTERNAL_SERVER_ERROR);
        }

        if(listener == null) {
            listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            };
        }

        DialogFragment alert = AlertDialogFragment.create(title, message, listener);

        showDialog(activity, alert);
    }

    /**
     * Expects a body like {"error":{"message":{"value":...}}}. A missing key or non-JSON text
     * throws JSONException, which handleHttpError turns into the generic message.
     */
    protected String parseErrorMessage(String string) throws JSONException {
        JSONObject jsonObject = new JSONObject(string);
        jsonObject = (JSONObject) jsonObject.get("error");
        jsonObject = (JSONObject) jsonObject.get("message");
        return jsonObject.get("value").toString();
    }


}
