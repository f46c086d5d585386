/*
 * Decides whether locally cached data must be discarded because GDPR-related data changed on the
 * server. checkGdpr reads the last stored change date and time from the shared preference store.
 * When the GDPR feature is on and either value is present, it hands a GDPRCheck to
 * requestGdprCheck, which posts it and inspects the answer. On a reported change, or on first use,
 * the DAO cache is cleared and the application's serverTimeCheckPending flag is raised. The
 * caller's IDataChangeListener gets the check on every path, except that after a change with an
 * activity present it waits for the dialog's positive button.
 */
package b1.mobile.mbo.gdpr;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.mobile.android.AppContext;
import app.mobile.android.FeatureFlags;
import app.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.BaseActivity;
import app.mobile.android.fragment.AlertDialogFragment;
import b1.service.mobile.android.R;
import b1.mobile.dao.greendao.DaoCache;
import app.mobile.http.RequestManager;
import b1.mobile.http.restful.RestfulRequestBuilder2;
import app.mobile.util.PrefsStore;
import app.mobile.util.ResourceUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/*
 * GDPR change check handling.
 */
public class GDPRCheckManager {
    public static PrefsStore settings;

    /**
     * Creates the preference store lazily on first use and keeps it in the public static field, so
     * later calls and direct field access share one instance.
     */
    public static PrefsStore getSettings() {
        if (settings == null) {
            settings = new PrefsStore(AppContext.getInstance().getApplication(), true);
            return settings;
        } else {
            return settings;
        }
    }

    /**
     * Checks on the server whether GDPR data changed since the stored date and time,
     * then notifies the listener.
     */
    public static void checkGdpr(final Activity activity, final IDataChangeListener listener) {
        // Either value may be empty; GDPRCheck copies only non-empty ones into its request
        // parameters.
        final String fromDate = getSettings().getString(GDPRCheck.GDPR_FROM_DATE);
        final String fromTime = getSettings().getString(GDPRCheck.GDPR_FROM_TIME);
        final GDPRCheck check = new GDPRCheck(fromDate, fromTime);

        if (FeatureFlags.isGDPREnabled()){
            // A request is sent only when at least one of date or time has been stored. With both
            // empty, the local cache is cleared instead and the listener is told at once.
            if (!TextUtils.isEmpty(fromDate) || !TextUtils.isEmpty(fromTime)) {
                requestGdprCheck(check, activity, listener);
            } else {
                // No stored change date yet: first GDPR check.
                AppContext.getInstance().getApplication().serverTimeCheckPending = true;
                DaoCache.getInstance().clearCache();
                listener.onDataChanged(check, null);
            }
        } else {
            // With the feature off, nothing is cleared or sent, but the listener still receives
            // the untouched check.
            listener.onDataChanged(check, null);
        }
    }

    /**
     * Sends check as a POST through the shared request queue; the outcome arrives asynchronously
     * in one of the two callbacks below.
     */
    public static void requestGdprCheck(final GDPRCheck check, final Activity activity, final IDataChangeListener listener) {
        Request request = new RestfulRequestBuilder2(check)
                .setMethod(Request.Method.POST)
                .setListener(new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        // hasChanged is read from check itself rather than from response, so this
                        // relies on the builder writing the reply into the object it was given.
                        // Anything other than exactly "tYES", including null, counts as unchanged.
                        if (check.hasChanged != null && check.hasChanged.equals("tYES")) {

                            // Data changed on the server: reset the local data.
                            DaoCache.getInstance().clearCache();
                            // Blanking the stored date and time makes the next checkGdpr take the
                            // first-check branch instead of contacting the server.
                            getSettings().putString(GDPRCheck.GDPR_FROM_DATE, "");
                            getSettings().putString(GDPRCheck.GDPR_FROM_TIME, "");

                            //enable GDPR
                            AppContext.getInstance().getApplication().serverTimeCheckPending = true;

                            // From the dialog, the listener runs only for the positive button.
                            DialogFragment alert = AlertDialogFragment.create(ResourceUtil.getStringById(R.string.MESSAGE), ResourceUtil.getStringById(R.string.GDPR_ONLINE_MSG), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        listener.onDataChanged(check, null);
                                    }
                                }
                            }, false);
                            // Not cancelable, so back press or an outside touch cannot dismiss the
                            // dialog without a button.
                            alert.setCancelable(false);
                            // Showing the dialog requires activity to be a BaseActivity. Without
                            // an activity, no dialog can be shown, so the listener is called
                            // directly.
                            if (activity != null) {
                                ((BaseActivity) activity).showDialogFragment(alert);
                            } else {
                                listener.onDataChanged(check, null);
                            }

                        } else {
                            listener.onDataChanged(check, null);
                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error still completes the flow. The message is toasted when an
                        // activity exists, and the listener is called exactly as in the unchanged
                        // case.
                        if (activity != null) {
                            Toast.makeText(activity, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        listener.onDataChanged(check, null);
                    }
                })
                .build();

        RequestManager.getDefaultInstance().addToRequestQueue(request);
    }
}
