/*
 * Builds a styled alert dialog from a mutable parameter holder. The static factories fill an
 * AlertDialogParams, and onCreateDialog turns it into an AlertDialog with a custom title view and
 * a TextView body. onStart then restyles the buttons and the title divider once the dialog exists.
 * The params object is the only state, and it is read when the dialog is built.
 */
package app.mobile.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import b1.service.mobile.android.R;
import app.mobile.util.DimensionUtils;
import app.mobile.util.ListItemFactory;
import app.mobile.util.ResourceUtil;

public class AlertDialogFragment extends DialogFragment {

    /**
     * Set only through the constructor; onCreateDialog dereferences it, so it must be non-null
     * before the dialog is created.
     */
    AlertDialogParams params = null;

    private AlertDialogFragment(AlertDialogParams params) {
        this.params = params;
    }

    public static AlertDialogFragment newInstance(AlertDialogParams params) {
        AlertDialogFragment ins = new AlertDialogFragment(params);
        return ins;
    }

    public static AlertDialogFragment create(String title, String message, DialogInterface.OnClickListener okListener) {
        return create(title, message, okListener, false);
    }

    /**
     * Leaves both button label ids at 0, so the platform OK and Cancel strings are used. It also
     * leaves negativeListener null, so Cancel gets the handler built in onCreateDialog.
     */
    public static AlertDialogFragment create(String title, String message, DialogInterface.OnClickListener okListener, boolean bNegativeButton) {
        AlertDialogParams params = new AlertDialogParams();
        params.title = title;
        params.message = message;
        params.positiveListener = okListener;
        params.showNegativeButton = bNegativeButton;
        return AlertDialogFragment.newInstance(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TextView tvMessage = new TextView(getActivity());
        tvMessage.setText(params.message);
        tvMessage.setTextAppearance(getActivity(), R.style.fiori_dialog_value);
        // 20 dp of left, right and bottom padding, converted to pixels; the top stays 0 so the
        // message sits directly under the title.
        tvMessage.setPadding(DimensionUtils.dpToPx(20), 0, DimensionUtils.dpToPx(20),
                DimensionUtils.dpToPx(20));
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_title, null);
        TextView titleText = (TextView) view.findViewById(R.id.titletext);
        titleText.setTextAppearance(getActivity(), R.style.fiori_dialog_title);
        titleText.setPadding(DimensionUtils.dpToPx(20), 0, DimensionUtils.dpToPx(20),
                DimensionUtils.dpToPx(20));
        titleText.setText(params.title);
        alertDialog.setCustomTitle(view);
        // A label id of 0 means no custom label was set, so android.R.string.ok is used; any
        // non-zero id is passed on as a string resource.
        alertDialog.setPositiveButton(params.positiveButtonResId == 0 ? android.R.string.ok : params.positiveButtonResId, params.positiveListener);

        if (params.showNegativeButton) {
            DialogInterface.OnClickListener negativeListener = params.negativeListener;
            // Without a listener from the caller, the Cancel button calls this fragment's onCancel
            // hook with the dialog.
            if(negativeListener == null) {
                negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancel(dialog);
                    }
                };
            }
            alertDialog.setNegativeButton(params.negativeButtonResId == 0 ? android.R.string.cancel : params.negativeButtonResId, negativeListener);
        }
        alertDialog.setView(tvMessage);

        return alertDialog.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Resources resources = getResources();
        // getButton needs the dialog to be already created, which is why this styling runs in
        // onStart and not in onCreateDialog.
        Button confirmBtn = ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        confirmBtn.setTextAppearance(getActivity(), R.style.fiori_text_title);
        confirmBtn.setGravity(Gravity.RIGHT);
        ListItemFactory.styleEnabledButton(confirmBtn);

        Button cancelButton = ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelButton.setTextAppearance(getActivity(), R.style.fiori_text_title);
        ListItemFactory.styleEnabledButton(cancelButton);
        // Looks up the platform title divider by name; getIdentifier yields 0 when no such id
        // exists, and the null check below covers that case as well as a layout without the
        // divider.
        int dividerResourceId = resources.getIdentifier("titleDivider", "id", "android");
        View divider = getDialog().findViewById(dividerResourceId);
        if(divider != null) {
            divider.setBackgroundColor(ResourceUtil.getColor(R.color.B1Color7));
        }
    }

    public static class AlertDialogParams{


        public String title;
        public String message;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;

        /**
         * 0 selects the default label; any other value must be a string resource id.
         */
        public int positiveButtonResId = 0;
        public boolean showNegativeButton = false;
        public int negativeButtonResId = 0;
    }
}
