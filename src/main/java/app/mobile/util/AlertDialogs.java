package app.mobile.util;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.BaseMainActivity;
import app.mobile.android.fragment.AlertDialogFragment;
import b1.service.mobile.android.R;

/**
 * A utility to display an alert dialog fragment.
 *
 */
public class AlertDialogs {

    /**
     * A shared listener that does nothing on click; the dialog still closes.
     */
    public static DialogInterface.OnClickListener noOpListener  = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    /**
     * A null activity shows nothing. A non-null activity must be a BaseMainActivity, or the cast
     * throws ClassCastException.
     */
    public static void showWarningDialog(final FragmentActivity activity, String message) {
        if (activity != null) {
            DialogFragment dialog = AlertDialogFragment.create(ResourceUtil.getStringById(R.string.WARNING), message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The button opens the app settings screen instead of only closing.
                    PermissionUtils.openAppSettings(activity);
                }
            }, true);
            // A non-cancelable dialog cannot be dismissed with back or an outside tap, so the user
            // must press the button.
            dialog.setCancelable(false);
            ((BaseMainActivity)activity).showDialogFragment(dialog);
        }
    }

    /**
     * Shown through showAlert, so the dialog is non-cancelable and its button does nothing beyond
     * closing.
     */
    public static void showConnectionFailed(BaseActivity activity)
    {
        AlertDialogs.showAlert(activity, ResourceUtil.getStringById(R.string.ERROR_CONNECTION_FAILED), ResourceUtil.getStringById(R.string.NETWORK_OFFLINE));
    }
    /**
     * Display an alert dialog fragment using an <code>{@link AlertDialogFragment}</code>.
     *
     * @param activity
     *            The activity used to access resources like resource id to string.
     * @param msgResId
     *            The message resource id which is resolved to the displayed message.
     */
    public static void showMessageRes(BaseActivity activity, int msgResId) {
        showMessage(activity, ResourceUtil.getStringById(msgResId));
    }

    /**
     * Display an alert dialog fragment using an <code>{@link AlertDialogFragment}</code>.
     *
     * @param activity
     *            The activity used to access resources like resource id to string.
     * @param msgResId
     *            message resource id
     * @param listener
     *            The event listener
     */
    public static void showMessageResWithListener(BaseActivity activity, int msgResId, DialogInterface.OnClickListener listener) {
        showMessageWithListener(activity, ResourceUtil.getStringById(msgResId), listener);
    }

    /**
     * Display an alert dialog as a fragment
     *
     * @param activity
     *            The activity used to show the dialog fragment.
     * @param f
     *            The dialog fragment
     */
    public static void showDialog(BaseActivity activity, DialogFragment f) {
        // A null activity is ignored here, as in every helper in this class.
        if (activity != null) {
            activity.showDialogFragment(f);
        }
    }

    /**
     * Display an alert dialog fragment using an <code>{@link AlertDialogFragment}</code>
     *
     * @param activity
     *            Activity to show the dialog fragment.
     * @param message
     *            displayed message.
     */
    public static void showMessage(BaseActivity activity, String message) {

        // The title is always the MESSAGE string. The dialog is non-cancelable with a no-op
        // button.
        showAlert(activity, ResourceUtil.getStringById(R.string.MESSAGE), message);
    }

    /**
     * Display an alert dialog fragment using an <code>{@link AlertDialogFragment}</code>
     *
     * @param activity
     *            Activity to show the dialog fragment.
     * @param message
     *            displayed message.
     * @param listener
     *            The event listener
     */
    public static void showMessageWithListener(BaseActivity activity, String message,
                                               DialogInterface.OnClickListener listener) {

        // The title is always the MESSAGE string. Unlike showMessage, this dialog is cancelable.
        showAlertWithListener(activity, ResourceUtil.getStringById(R.string.MESSAGE), message, listener);
    }

    /**
     * Display a non-cancelable alert dialog fragment using an <code>{@link AlertDialogFragment}</code> with custom
     * title and message. Its buttons do nothing besides closing the dialog.
     *
     * @param activity
     *            Activity to show the dialog fragment.
     * @param title
     *            displayed title.
     * @param message
     *            displayed message.
     */
    public static void showAlert(BaseActivity activity, String title, String message) {
        if (activity != null) {
            // False is passed to create, and setCancelable(false) is called as well.
            DialogFragment dialog = AlertDialogFragment.create(title, message, noOpListener, false);
            dialog.setCancelable(false);
            activity.showDialogFragment(dialog);
        }
    }

    /**
     * Display a cancelable alert dialog fragment using an <code>{@link AlertDialogFragment}</code> with custom
     * title and message.
     *
     * @param activity
     *            Activity to show the dialog fragment.
     * @param title
     *            displayed title.
     * @param message
     *            displayed message.
     * @param listener
     *            The event listener
     */
    public static void showAlertWithListener(BaseActivity activity, String title, String message,
                                             DialogInterface.OnClickListener listener) {
        if (activity != null) {
            // True is passed to create, and setCancelable(true) is called as well.
            DialogFragment dialog = AlertDialogFragment.create(title, message, listener, true);
            dialog.setCancelable(true);
            activity.showDialogFragment(dialog);
        }
    }

    /**
     * Display an alert dialog fragment using an <code>{@link AlertDialogFragment}</code> with custom
     * title and message.
     *
     * @param activity
     *            Activity to show the dialog fragment.
     * @param title
     *            displayed title.
     * @param message
     *            displayed message.
     * @param listener
     *            The event listener
     * @param cancelable
     *            indicate if the dialog is cancelable or not.
     */
    public static void showAlertWithOptions(BaseActivity activity, String title, String message,
                                            DialogInterface.OnClickListener listener, boolean cancelable) {
        if (activity != null) {
            // The same flag goes to both create and setCancelable, so the two stay consistent.
            DialogFragment dialog = AlertDialogFragment.create(title, message, listener, cancelable);
            dialog.setCancelable(cancelable);
            activity.showDialogFragment(dialog);
        }
    }

    /**
     * Display an alert dialog fragment using an <code>{@link AlertDialogFragment}</code>
     *
     * @param activity
     *            Activity to show the dialog fragment.
     */
    public static void showNetworkError(BaseActivity activity) {
        // Non-cancelable, with a button that only closes the dialog.
        showAlert(activity, ResourceUtil.getStringById(R.string.NETWORK_ERROR),
                ResourceUtil.getStringById(R.string.NETWORK_UNAVAILABLE));
    }

}
