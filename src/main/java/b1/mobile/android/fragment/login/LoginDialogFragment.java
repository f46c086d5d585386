/*
 * Shows a modal re-authentication dialog with the current user code and a password field; OK logs
 * on again, and Cancel clears cookies and resets the session. newInstance puts the title in the
 * arguments and sets the listener directly, and onCreate uses the host activity as the listener
 * only when none was given. onCreateDialog builds the AlertDialog, and onStart wires its buttons
 * through initButton once they exist. logon runs LoginAgent.logoutAndRetry when the network is up
 * and otherwise checks against the stored password. Results go to the DataAccessListener, and
 * shared state lives in SessionSettings and RequestManager.
 */
package b1.mobile.android.fragment.login;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.AppContext;
import app.mobile.android.FeatureFlags;
import app.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.BaseActivity;
import b1.service.mobile.android.R;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.http.RequestManager;
import app.mobile.http.agent.DemoServerConfig;
import app.mobile.http.agent.LoginAgent;
import app.mobile.http.callback.ResponseCallback;
import b1.mobile.mbo.gdpr.GDPRCheck;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.SessionSettings;
import app.mobile.util.AppPreferences;
import app.mobile.util.DimensionUtils;
import app.mobile.util.ListItemFactory;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SecureStore;
import app.mobile.util.SystemServices;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LoginDialogFragment extends DialogFragment implements IDataChangeListener {

    TextView textUserName;
    EditText editTextToken;
    ImageView loading;
    ObjectAnimator loadingAnimator;
    DataAccessListener dialogListener;

    /**
     * Colors are resolved while the fragment is constructed, so AppContext's color scheme must
     * already be available. Only B1color7_id is applied, to the title divider.
     */
    int B1color3_id = ResourceUtil.getColor(AppContext.getInstance().getColorScheme().getColor3());
    int B1color4_id = ResourceUtil.getColor(AppContext.getInstance().getColorScheme().getColor4());
    int B1color7_id = ResourceUtil.getColor(AppContext.getInstance().getColorScheme().getColor7());

    /**
     * Rotates the spinner from 0 to 360 degrees in 30-degree keyframes, one full turn per 1000 ms,
     * repeating forever. Each call creates a new animator and overwrites loadingAnimator, which
     * onDismiss cancels.
     */
    private void RotateAnimation() {
        loading.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(loading, "rotation", 0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330, 360);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(1000);
        animator.start();
        loadingAnimator = animator;
    }

    /**
     * The listener is held in a field rather than in the Bundle, so a system-recreated instance
     * loses it; onCreate then falls back to the activity.
     */
    public static LoginDialogFragment newInstance(String title, DataAccessListener listener) {
        LoginDialogFragment frag = new LoginDialogFragment();

        if(AppPreferences.getInstance().isDemoMode())
        {
            frag = new LoginDialogFragment();
        }
        else
        {
            frag = new LoginDialogFragment();
        }

        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);

        frag.dialogListener = listener;
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_login, null);

        loading = (ImageView) view.findViewById(R.id.loading);

        // Set Password
        editTextToken = (EditText) view.findViewById(R.id.pwd);

        // In demo mode the password is prefilled from DemoServerConfig for the current host, which
        // is why initButton enables OK at once in that mode.
        if( AppPreferences.getInstance().isDemoMode())
        {
            String host = SessionSettings.getServerHost();
            editTextToken.setText(DemoServerConfig.getPassword(host));
        }

        editTextToken.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field disables and restyles OK, and any text enables it.
                Button positiveButton = ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE);
                if (editTextToken.getText().toString() != null && !editTextToken.getText().toString().equals("")) {
                    positiveButton.setEnabled(true);
                    ListItemFactory.styleEnabledButton(positiveButton);
                } else {
                    positiveButton.setEnabled(false);
                    ListItemFactory.styleDisabledButton(positiveButton);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        textUserName = (TextView) view.findViewById(R.id.userName);
        textUserName.setText(SessionSettings.getUserCode());

        LayoutInflater dialogInflater = getActivity().getLayoutInflater();
        View alertDialogTitle = dialogInflater.inflate(R.layout.alert_dialog_title, null);
        TextView titleText = (TextView) alertDialogTitle.findViewById(R.id.titletext);
        titleText.setPadding(DimensionUtils.dpToPx(20), DimensionUtils.dpToPx(10), DimensionUtils.dpToPx(20), DimensionUtils.dpToPx(10));
        titleText.setText(title);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setCustomTitle(alertDialogTitle)
                .setPositiveButton(R.string.COMMON_OK, null);

        builder.setNegativeButton(R.string.COMMON_CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Cookies are cleared before onCancel is called directly, and onCancel resets the
                // session through BaseActivity.
                AppContext.getApplication().clearCookies();
                onCancel(dialog);
            }
        });

        builder.setView(view);

        Dialog dialog = builder.create();
        // With both flags off, neither the back key nor an outside touch closes the dialog; only
        // its buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs after super.onStart, because AlertDialog buttons exist only once the dialog has
        // been shown.
        initButton();
    }

    protected void initButton() {
        final Resources resources = getResources();

        final Button positiveButton = ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE);
        if (AppPreferences.getInstance().isDemoMode()) {
            ListItemFactory.styleEnabledButton(positiveButton);
            positiveButton.setEnabled(true);
        } else {
            positiveButton.setEnabled(false);
            ListItemFactory.styleDisabledButton(positiveButton);
        }

        final Button negativeButton = ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_NEGATIVE);
        ListItemFactory.styleEnabledButton(negativeButton);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons stop taking clicks so a second logon or a cancel cannot start while
                // one is in progress.
                negativeButton.setClickable(false);
                positiveButton.setClickable(false);

                String password = null;
                if (editTextToken != null) {
                    password = editTextToken.getEditableText().toString();
                }
                editTextToken.setEnabled(false);
                logon(password);
            }
        });

        // Looks up the platform title divider by name; some themes have none, hence the null
        // check.
        int divierId = resources.getIdentifier("titleDivider", "id", "android");
        View divier = getDialog().findViewById(divierId);
        if (divier != null) {
            divier.setBackgroundColor(B1color7_id);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the endless rotation once the dialog goes away.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // The session is reset only when the host is a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onSessionReset();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A listener supplied through newInstance takes priority.
        if (dialogListener == null && getActivity() instanceof DataAccessListener) {
            dialogListener = (DataAccessListener) getActivity();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // show the keyboard for the password field
        if (editTextToken != null) {
            // Opens the soft keyboard with focus on the password field.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            editTextToken.requestFocus();
        }
    }

    /**
     * Clears cookies and starts the spinner first. Online, the password becomes the session key
     * and LoginAgent retries the logon. Success broadcasts LOCAL_BROADCAST_LOGON, sets the feature
     * version (the server version string must parse as a float), marks the session validated and
     * saves it, notifies the listener with a GDPRCheck, and dismisses the dialog. Failure reports
     * the error and resets the session. Offline, the password must equal the one in SecureStore; a
     * match reports success with a null payload, and a mismatch shows a toast and resets the
     * session.
     */
    protected void logon(final String password) {
        AppContext.getApplication().clearCookies();
        RotateAnimation();

        if (SystemServices.isNetworkAvailable()) {
            dialogListener.onPreDataAccess();
            if (password != null) {
                SessionSettings.setSessionKey(password);
            }
            logonAgent = new LoginAgent(mAuthenticationListener);
            logonAgent.logoutAndRetry(new Response.Listener<String>() {

				@Override
                public void onResponse(String response) {
                    Intent intent = new Intent("LOCAL_BROADCAST_LOGON");
                    LocalBroadcastManager.getInstance(AppContext.getInstance().getApplication()).sendBroadcast(intent);

                    FeatureFlags.setCurrentVersion(Float.parseFloat(Connect.getInstance().currentMobileServiceVersion));
                    SessionSettings.setValidated(true);
                    SessionSettings.save();
                    // A request left in lastRequest is queued again once and then cleared so it is
                    // not replayed twice.
                    if (RequestManager.getDefaultInstance().lastRequest != null) {
                        RequestManager.getDefaultInstance().addToRequestQueue(RequestManager.getDefaultInstance().lastRequest);
                        RequestManager.getDefaultInstance().setLastRequest(null);
                    }

                    dialogListener.onPostDataAccess();
                    dialogListener.onDataAccessSuccess(new GDPRCheck("", ""));
                    getDialog().dismiss();
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dialogListener.onPostDataAccess();
                            dialogListener.onDataAccessFailed(null, error);
                            ((BaseActivity) getActivity()).onSessionReset();
                        }
                    });

        } else {
            if (password != null && password.equals(SecureStore.getInstance().loadPassword())) {
                dialogListener.onPostDataAccess();
                dialogListener.onDataAccessSuccess(null);

                getDialog().dismiss();
            } else {
                BaseActivity baseActivity = (BaseActivity) getActivity();

                Toast.makeText(getActivity(), R.string.WRONG_PASSWORD, Toast.LENGTH_SHORT).show();
                baseActivity.onSessionReset();
            }
        }
    }

    /**
     * Given to LoginAgent. Only callFailed acts: it shows the throwable's message, or
     * INTERNAL_SERVER_ERROR when the throwable is null.
     */
    protected ResponseCallback mAuthenticationListener = new ResponseCallback() {
        @Override
        public void onPreExecute() {

        }

        @Override
        public void onPostExecute() {

        }

        @Override
        public void callSuccess(String message) {

        }

        @Override
        public void callFailed(Throwable e) {
            Toast toast;
            if (e == null) {
                toast = Toast.makeText(getActivity(),
                        R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(getActivity(), e.getMessage(),
                        Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    };

    /**
     * Replaced by a new agent on each online logon.
     */
    LoginAgent logonAgent = null;

    @Override
    public void onDataChanged(Object sender, Object eventArguments) {
        if (sender instanceof GDPRCheck) {
        }
    }
}
