/*
 * Logon screen variant that shows a domain-qualified user hint, rejects a blank user name before
 * the parent's validation runs, and after the HTTP step either opens the database picker or logs
 * on directly. Both HTTP callbacks first clear islogining and re-enable back navigation, so the
 * screen is usable again whichever path follows.
 */
package b1.mobile.android.fragment.login.logonFragment;

import android.widget.Toast;

import b1.service.mobile.android.R;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.fragment.login.loginPicker.LoginChooseDBPickerFragment;
import app.mobile.util.ResourceUtil;
import b1.mobile.mbo.login.SessionSettings;

public class ODUserLogonFragment extends LogonFragment {

    @Override
    protected void initUserHint() {
        String domain = ResourceUtil.getStringById(R.string.DOMAIN);
        String userName = ResourceUtil.getStringById(R.string.USER_ID);
        // The hint is the domain text and the user-id text joined by one backslash; the Java
        // literal "\\" is a single character.
        String username = domain + "\\" + userName;
        userNameEditText.setHint(username);
    }

    @Override
    protected boolean isValidatedToChooseCompany() {
        String userName = userNameEditText.getText().toString().trim();

        // Resetting islogining and back press here lets the user correct the name and try again.
        if (hasEmpty(userName)) {
            Toast.makeText(getActivity(), R.string.NONULL_USERCODE, Toast.LENGTH_SHORT).show();
            islogining = false;
            enableBackPress();
            return false;
        }

        return super.isValidatedToChooseCompany();
    }

    @Override
    protected void onHttpFailed(Throwable error) {
        islogining = false;
        enableBackPress();
        ((LogonActivity) getActivity()).getDataListener().onDataAccessFailed(null, error);
    }

    @Override
    protected void onHttpSuccess() {
        islogining = false;
        enableBackPress();
        // The picker opens only when the login information is valid and the session is not yet
        // connected; every other case goes straight to logon().
        if (loginInformation.isValid() && !SessionSettings.instance.isConnected(getContext())) {
            SessionSettings.setServerVersion(loginInformation.DBInstance);
            ((LogonActivity) getActivity()).showFragment(new LoginChooseDBPickerFragment(this.loginInformation, logonFragment));
        } else {
            logon();
        }
    }
}
