/*
 * Builds message dialogs with a title, optional header and message, and leaves the buttons and the
 * showing to the caller. The one exception shows a dialog whose OK button sends the user to the
 * app's settings screen.
 */
package app.mobile.util;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.widget.IOSDialog;
import b1.service.mobile.android.R;

public class DialogUtils {

    /**
     * The title is always the localized MESSAGE string; only the body comes from the caller.
     */
    public static IOSDialog newMessageDialog(Context context, String message) {
        IOSDialog iosDialog = new IOSDialog(context);
        iosDialog.setTitle(ResourceUtil.getStringById(R.string.MESSAGE));
        iosDialog.setMessage(message);
        return iosDialog;
    }

    public static IOSDialog newDialog(Context context, String title, String message) {
        IOSDialog iosDialog = new IOSDialog(context);
        iosDialog.setTitle(title);
        iosDialog.setMessage(message);
        return iosDialog;
    }

    /**
     * The subtitle is passed to setHeader, so it sits between the title and the message.
     */
    public static IOSDialog newDialogWithSubtitle(Context context, String title, String subtitle, String message) {
        IOSDialog iosDialog = new IOSDialog(context);
        iosDialog.setTitle(title);
        iosDialog.setHeader(subtitle);
        iosDialog.setMessage(message);
        return iosDialog;
    }

    /**
     * The dialog is shown right away and nothing is returned, so the caller cannot add buttons or
     * keep a handle to it.
     */
    public static void showDialogWithOk(final FragmentActivity activity, String message) {
        newMessageDialog(activity, message).setPositiveButton(ResourceUtil.getStringById(R.string.COMMON_OK), new IOSDialog.DialogAction(){
            @Override
            public void execute() {
                PermissionUtils.openAppSettings(activity);
            }
        }).show();
    }
}
