package app.mobile.util;

import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.activity.BaseActivity;

/**
 * Shows a message dialog from a fragment's activity, which must be a BaseActivity.
 */
public class MessageUtils {

    public static void showMessage(FragmentActivity activity, int msgResId) {
        AlertDialogs.showMessageRes((BaseActivity) activity, msgResId);
    }

    public static void showMessage(FragmentActivity activity, String message) {
        AlertDialogs.showMessage((BaseActivity) activity, message);
    }
}
