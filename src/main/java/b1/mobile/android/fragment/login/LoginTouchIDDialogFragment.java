/*
 * Shows a fingerprint prompt that logs the stored user on when a fingerprint matches. onCreate
 * starts a scan, onStart starts one again whenever none is running, and onStop cancels it;
 * isStartAuthenticate records whether a scan is running. A failed match, an error during a running
 * scan or a tap on the cancel text clears cookies, cancels and closes the dialog. A success passes
 * the password from SecureStore to logon and removes the cancel action.
 */
package b1.mobile.android.fragment.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.mobile.android.AppContext;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.util.SecureStore;
import app.mobile.util.SystemServices;
import b1.service.mobile.android.R;
import b1.mobile.mbo.login.SessionSettings;

public class LoginTouchIDDialogFragment extends LoginDialogFragment {
    private CancellationSignal mCancellationSignal;
    private FingerprintManager mFingerprintManager;
    /**
     * true only between a successful authenticate call in start and the cancel in onStop.
     */
    private Boolean isStartAuthenticate = false;
    private TextView cancelText;

    @Override
    protected void initButton() {

    }

    /**
     * Clears the application's cookies before handing on to onCancel.
     */
    private void cancel(){
        AppContext.getApplication().clearCookies();
        onCancel(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must be looked up first; if there is none, the dialog is dismissed and start
        // returns at once.
        initTouchMode();
        start();
    }

    private void initTouchMode() {
        mFingerprintManager = SystemServices.getFingerprintManager(getContext());
        if (null == mFingerprintManager) {
            this.dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        View rootView;
        rootView = getActivity().getLayoutInflater().inflate(R.layout.touch_id_dialog_login, null);
        loading = (ImageView) rootView.findViewById(R.id.loading);
        textUserName = (TextView) rootView.findViewById(R.id.userName);
        // Shows the stored user code.
        textUserName.setText(SessionSettings.getUserCode());
        cancelText = (TextView) rootView.findViewById(R.id.touch_id_cancel_tv);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(rootView);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Neither outside taps nor back can close it, so only the cancel text or an authentication
        // result ends it.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // After onStop has cancelled a scan, returning to the foreground starts a new one; on the
        // first onStart, the scan begun in onCreate is already running.
        if (!isStartAuthenticate) {
            start();
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 70% of the screen, e.g. 1080 px wide gives (int)(1080 * 0.7) = 756 px;
            // height wraps the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    public void start() {
        if (null == mFingerprintManager) {
            return;
        }
        // A scan starts only on M or later with fingerprint hardware and at least one enrolled
        // fingerprint; otherwise the dialog stays open with no scan running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mFingerprintManager.isHardwareDetected()
                && mFingerprintManager.hasEnrolledFingerprints()) {
            mCancellationSignal = new CancellationSignal();
            // No crypto object, no flags, and a null handler, so the callbacks arrive on the main
            // thread.
            mFingerprintManager.authenticate(null,mCancellationSignal, 0, callback, null);
            isStartAuthenticate = true;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (null != mCancellationSignal && isStartAuthenticate) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The flag is cleared before cancelling, so the error callback caused by this
                // cancel returns early instead of clearing cookies and dismissing.
                isStartAuthenticate = false;
                mCancellationSignal.cancel();
                mCancellationSignal = null;
            }
        }
    }

    public static LoginDialogFragment newInstance(String title, DataAccessListener listener) {
        LoginDialogFragment frag = new LoginTouchIDDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        // The listener is set directly on the new fragment, not passed through the arguments
        // bundle.
        frag.dialogListener = listener;
        return frag;
    }

    private FingerprintManager.AuthenticationCallback callback = new FingerprintManager.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            // Errors that arrive after onStop has cancelled the scan are ignored.
            if (!isStartAuthenticate) {
                return;
            }
            cancel();
            dismiss();
        }

        @Override
        public void onAuthenticationFailed() {
            // A single non-matching fingerprint ends the dialog; no retry is offered.
            cancel();
            dismiss();
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            Toast.makeText(getContext(), "onAuthenticationHelp:" + helpString, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            // After logon starts, the cancel text is made inert so the attempt cannot be cancelled
            // midway.
            logon(SecureStore.getInstance().loadPassword());
            cancelText.setClickable(false);
            cancelText.setOnClickListener(null);
        }
    };



}
