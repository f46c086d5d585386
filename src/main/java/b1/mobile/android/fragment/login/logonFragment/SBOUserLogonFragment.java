/*
 * Logon screen variant whose HTTP failure handler either reports the error or sends the user to
 * choose a server instance. Its success handler sets the server version, validates, then logs on
 * when connected or opens the database picker otherwise.
 */
package b1.mobile.android.fragment.login.logonFragment;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.fragment.login.loginChoose.LoginChooseInstanceFragment;
import b1.mobile.android.fragment.login.loginPicker.LoginChooseDBPickerFragment;
import app.mobile.android.FeatureFlags;
import b1.mobile.http.exception.SLDLogonException;
import b1.mobile.mbo.login.SessionSettings;

public class SBOUserLogonFragment extends LogonFragment {

    @Override
    protected void onHttpFailed(Throwable error) {
        islogining = false;
        enableBackPress();
        // The instance chooser appears only when the OD feature is off and the error is an
        // SLDLogonException; any other failure is reported through the data listener.
        if (FeatureFlags.isODEnabled() || !SLDLogonException.class.isInstance(error)) {
            ((LogonActivity) getActivity()).getDataListener().onDataAccessFailed(null, error);
        } else {
            ((LogonActivity) getActivity()).showFragment(new LoginChooseInstanceFragment(SessionSettings.getServerAddress(), SessionSettings.getServerPath(), logonFragment));
        }
    }

    @Override
    protected void onHttpSuccess() {
        // When the login information is not valid this method does nothing, and unlike
        // onHttpFailed it does not reset islogining here.
        if (loginInformation.isValid()) {
            SessionSettings.setServerVersion(loginInformation.DBInstance);

            // Validation failure stops here; the parent's check decides what the user sees.
            if (isValidatedToChooseCompany()) {
                if (SessionSettings.instance.isConnected(getContext())) {
                    logon();
                } else {
                    ((LogonActivity) getActivity()).showFragment(new LoginChooseDBPickerFragment(this.loginInformation, logonFragment));
                }
            }
        }
    }
}
