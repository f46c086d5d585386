/*
 * Shows a one-time licence dialog. Its accept button stays disabled and greyed until the user
 * scrolls the licence text to its end. The caller supplies the activity, resources and preference
 * store. Accepting writes isFirstTimeUse=false into that store, and declining finishes the
 * activity. Back key and outside cancellation are both blocked, so the user must press one of the
 * two buttons.
 */
package b1.mobile.android.fragment.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.mobile.android.AppContext;
import app.mobile.util.FileUtils;
import app.mobile.util.PrefsStore;
import b1.service.mobile.android.R;
import b1.mobile.view.ScrollToEndView;

public class EulaHelper {

    private FragmentActivity activity;
    private PrefsStore spfUtils;
    private Resources resources;

    /**
     * Only keeps references to the activity, resources and store; nothing is shown until
     * showEulaDialog is called.
     */
    protected EulaHelper(FragmentActivity activity, Resources resources, PrefsStore spfUtils) {
        this.activity = activity;
        this.resources = resources;
        this.spfUtils = spfUtils;
    }

    protected void showEulaDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.my_dialog_float);
        View titleView = activity.getLayoutInflater().inflate(R.layout.eula_dialog_title, null);
        TextView title = (TextView) titleView.findViewById(R.id.eula_dialog_title);
        title.setText(resources.getString(R.string.EULA_TITLE));
        builder.setCustomTitle(titleView);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.eula_dialog, null);
        ScrollToEndView scrollView = (ScrollToEndView) dialogView.findViewById(R.id.eula_scroll);
        TextView eula = (TextView) dialogView.findViewById(R.id.eula_text);
        // The licence body comes from FileUtils.readRawText; the custom title view carries only
        // the EULA_TITLE string.
        eula.setText(FileUtils.readRawText(activity));
        builder.setView(dialogView);
        builder.setPositiveButton(resources.getString(R.string.EULA_ACCEPT), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // LoginSettingFragment.checkIfFirstUse reads this same key with a default of true,
                // so once it is false the dialog is not offered again from that store.
                spfUtils.putBoolean("isFirstTimeUse", false);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(resources.getString(R.string.EULA_DECLINE), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining closes the whole activity, so the app cannot be used without
                // accepting.
                activity.finish();
            }
        });
        // Not cancelable, so neither a tap outside nor a cancel request can dismiss it without a
        // button press.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                // Consuming the back key keeps the dialog open; every other key returns false and
                // is handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    result = true;
                }
                return result;
            }

        });
        // show must come before the getButton calls below, because AlertDialog returns no buttons
        // until the dialog has been shown.
        dialog.show();
        // Reaching the end of the scroll view enables accept and swaps its disabled colour for the
        // accent colour set at the bottom of this method.
        scrollView.setListener(new ScrollToEndView.OnScrollToEndListener() {
            @Override
            public void onScrollToEnd() {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                int c = AppContext.getInstance().getColorScheme().getAccentTextColor();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(resources.getColor(c));
            }
        });

        Button accept = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Accept starts disabled and only the scroll-to-end listener enables it.
        accept.setEnabled(false);
        accept.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);

        Button decline = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        decline.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        int declineBtnColor = AppContext.getInstance().getColorScheme().getAccentTextColor();
        decline.setTextColor(resources.getColor(declineBtnColor));

        int c = AppContext.getInstance().getColorScheme().getDisabledTextColor();
        accept.setTextColor(resources.getColor(c));
    }
}
