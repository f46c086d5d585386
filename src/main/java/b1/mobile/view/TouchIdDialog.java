/*
 * A dialog that runs one fingerprint authentication through FingerprintManager and reports the
 * outcome to an IDataChangeListener. It reports a TouchMode on success and null on errors, help
 * events or a missing fingerprint manager. In confirm mode, tapping cancel or input reports the
 * string "cancel_touch_mode". show() inflates the layout through onCreate, checks the manager and
 * then starts authentication. onStop cancels a request still running and clears authenticating,
 * which the error callback reads. setConfirmMode must be called before show, because initViews
 * reads it when the layout is built.
 */
package b1.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import b1.service.mobile.android.R;
import b1.mobile.mbo.login.TouchMode;
import app.mobile.util.AppPreferences;
import app.mobile.util.SystemServices;

public class TouchIdDialog extends Dialog implements View.OnClickListener
{
    private Boolean confirmMode = true;
    private TextView cancelTextView, inputTextView;
    private Context context;
    private CancellationSignal cancellationSignal;
    private FingerprintManager fingerprintManager;
    private IDataChangeListener listener;
    private View dividerView;
    private ImageView fingerprintIcon;

    /**
     * True from the authenticate call until onStop cancels it; lets the error callback tell a
     * cancellation caused by onStop from a real error.
     */
    private Boolean authenticating = false;
    
    public TouchIdDialog(Context context, IDataChangeListener listener)
    {
        super(context);
        this.context = context;
        this.listener = listener;
    }
    
    private void initViews()
    {
        TextView confirmInstructionTv = (TextView)findViewById(R.id.appname);
        TextView userNameTv = (TextView)findViewById(R.id.confirm);
        inputTextView = (TextView) findViewById(R.id.touch_id_input_tv);
        dividerView = findViewById(R.id.divider_btn);
        inputTextView.setOnClickListener(this);
        // Confirm mode hides the instruction line and shows the stored user name. Otherwise the
        // confirm text and the app name are shown.
        if (confirmMode)
        {
            confirmInstructionTv.setVisibility(View.GONE);
            AppPreferences appPref = new AppPreferences();
            userNameTv.setText(appPref.getUserName());
        }
        else
        {
            userNameTv.setText(R.string.TOUCH_ID_CONFIRM);
            confirmInstructionTv.setText(AppContext.getInstance().getStringProvider().getTouchIdAppNameId());
            confirmInstructionTv.setVisibility(View.VISIBLE);
        }
        cancelTextView = (TextView) findViewById(R.id.touch_id_cancel_tv);
        cancelTextView.setOnClickListener(this);
        fingerprintIcon = (ImageView) findViewById(R.id.ic_touch_id);
    }
    
    /**
     * If no manager is available, the listener gets null and the dialog closes;
     * startAuthentication then returns early because the manager is still null.
     */
    private void checkFingerprintAvailable()
    {
        fingerprintManager = SystemServices.getFingerprintManager(getContext());
        if (fingerprintManager == null)
        {
            listener.onDataChanged(null, this);
            dismiss();
        }

    }

    public void startAuthentication()
    {
        if (fingerprintManager == null)
        {
            return;
        }
        // FingerprintManager.authenticate exists from API 23; on older devices the dialog stays
        // open with nothing scanning. The crypto object is null, the flags are 0, and the null
        // handler leaves callback delivery to the framework default.
        if (Build.VERSION.SDK_INT >= 23)
        {
            cancellationSignal = new CancellationSignal();
            fingerprintManager.authenticate(null, cancellationSignal, 0, authCallback, null);
            authenticating = true;
        }
    }
    
    public void setConfirmMode(Boolean confirmMode)
    {
        this.confirmMode = confirmMode;
    }

    public void shakeIcon()
    {
        Animation shackAnimation = AnimationUtils.loadAnimation(context, R.anim.shack_animation);
        // With fillAfter false, the icon returns to its resting position once the shake ends.
        shackAnimation.setFillAfter(false);
        fingerprintIcon.startAnimation(shackAnimation);
    }

    public void showInputViews()
    {
        // The input option and its divider appear only in confirm mode.
        if (confirmMode)
        {
            inputTextView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    private FingerprintManager.AuthenticationCallback authCallback = new FingerprintManager.AuthenticationCallback()
    {
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString)
        {
            // An error ends this authenticate call. After reporting null, the dialog stays open
            // with the input option shown. In confirm mode the error that follows the cancel in
            // onStop is ignored, as cancel_touch_mode was already sent; otherwise this null is the
            // cancel report that SettingsFragment rolls back on.
            if (!authenticating && confirmMode)
            {
                return;
            }
            shakeIcon();
            listener.onDataChanged(null, TouchIdDialog.this);
            showInputViews();
        }

        @Override
        public void onAuthenticationFailed()
        {
            shakeIcon();
            showInputViews();
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString)
        {
            shakeIcon();
            listener.onDataChanged(null, TouchIdDialog.this);
            // Help events report null like errors do, and also show the framework's help text.
            Toast.makeText(context, "onAuthenticationHelp:" + helpString, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
        {
            listener.onDataChanged(new TouchMode(), TouchIdDialog.this);
            dismiss();
        }
    };
    
    @Override
    public void onClick(View v)
    {
        // Cancel and input both close the dialog. Only in confirm mode do they first report
        // "cancel_touch_mode". Outside confirm mode, closing triggers onStop, whose cancellation
        // reaches onAuthenticationError and is reported there as null. Clicks from other views
        // return without closing.
        if (v.getId() == R.id.touch_id_cancel_tv)
        {
            if (confirmMode)
            {
                listener.onDataChanged("cancel_touch_mode", TouchIdDialog.this);
            }
        }
        else if (v.getId() == R.id.touch_id_input_tv)
        {
            if (confirmMode)
            {
                listener.onDataChanged("cancel_touch_mode", TouchIdDialog.this);
            }
        }
        else
        {
            return;
        }
        dismiss();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_touch_id);
        // Runs on the first show, before show() continues, so the views exist before
        // authentication can call shakeIcon or showInputViews.
        initViews();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        if (Build.VERSION.SDK_INT >= 16)
        {
            if (cancellationSignal != null)
            {
                // The flag is cleared before cancel so the error delivered for this cancellation
                // is recognised as stale. The signal is then dropped, so a later onStop does
                // nothing.
                if (authenticating)
                {
                    authenticating = false;
                    cancellationSignal.cancel();
                    cancellationSignal = null;
                }
            }
        }

    }
    
    @Override
    public void show()
    {
        super.show();
        // The manager is checked after super.show so dismissing on a missing manager closes a
        // dialog that is already showing.
        checkFingerprintAvailable();
        startAuthentication();
    }
}
