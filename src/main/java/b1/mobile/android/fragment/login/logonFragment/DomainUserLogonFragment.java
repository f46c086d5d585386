/*
 * Logs domain users on in two HTTP stages, with the company fields hidden. logonOnClick asks a
 * LoginAgent for the SLD path, using the stored server address and path, and the outcome arrives
 * in onHttpSuccess or onHttpFailed. On success, SldConnector logs on as a system user. Then either
 * onlineLogon runs at once if the session is connected, or a company chooser is shown that
 * receives this fragment. A Connect arriving in onDataChanged also triggers onlineLogon.
 * isValidatedToLogon checks the inputs beforehand.
 */
package b1.mobile.android.fragment.login.logonFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.mobile.http.agent.LoginAgent;
import app.mobile.http.agent.SldConnector;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.fragment.login.loginChoose.LoginChooseDomainUserCompanyFragment;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.SessionSettings;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class DomainUserLogonFragment extends LogonFragment {

    public DomainUserLogonFragment() {
        SessionSettings.setTouchable("true");
    }

    public DomainUserLogonFragment(LoginInformation lgInformation) {
        // Copies the database type, the isOD() flag and the instance from the login response into
        // SessionSettings before any view exists.
        SessionSettings.setDatabaseType(lgInformation.DBInstanceID);
        SessionSettings.setLoggedIn(lgInformation.isOD());
        SessionSettings.setServerVersion(lgInformation.DBInstance);

        SessionSettings.setTouchable("true");
    }

    @Override
    protected void chooseCompany() {
        // Answers the company-choice hook with an internal server error toast. Domain users reach
        // the company chooser through onHttpSuccess instead.
        Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.INTERNAL_SERVER_ERROR), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initUserHint() {
        String domain_Str = ResourceUtil.getStringById(R.string.DOMAIN);
        String userID_Str = ResourceUtil.getStringById(R.string.USER_ID);
        StringBuilder hint = new StringBuilder(domain_Str);
        // Builds a hint such as Domain\User ID; the Java literal "\\" is a single backslash.
        hint.append("\\").append(userID_Str);
        userNameEditText.setHint(hint);
    }

    @Override
    protected boolean isValidatedToLogon() {
        // The user name is trimmed before the empty check but the password is not, so a password
        // made only of spaces passes.
        String userName = userNameEditText.getText().toString().trim();
        if (hasEmpty(userName)) {
            Toast.makeText(getActivity(), R.string.NONULL_USERCODE, Toast.LENGTH_SHORT).show();
            // Each failure clears islogining and re-enables back press so the user can try again.
            islogining = false;
            enableBackPress();
            return false;
        }

        String password = tokenEditText.getText().toString();
        if (hasEmpty(password)) {
            Toast.makeText(getActivity(), R.string.NONULL_PASSWORD, Toast.LENGTH_SHORT).show();
            islogining = false;
            enableBackPress();
            return false;
        }

        // Both values are required because they are the arguments to fetchSldPath.
        if (hasEmpty(SessionSettings.getServerAddress(), SessionSettings.getServerPath())) {
            Toast.makeText(getActivity(), R.string.NONULL_SETTINGS, Toast.LENGTH_SHORT).show();
            islogining = false;
            enableBackPress();
            return false;
        }

        return true;
    }

    @Override
    protected void logonOnClick() {
        // A new agent is created on every click. It reports through getHttpListener().
        authenticationAgent = new LoginAgent(getHttpListener());
        authenticationAgent.fetchSldPath(
                SessionSettings.getServerAddress(), SessionSettings.getServerPath());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View loginView = super.onCreateView(inflater, container, savedInstanceState);

        // Runs after the base view is built, since that is where the company fields are created.
        setCompanyInvisible();

        return loginView;
    }

    @Override
    public void onDataChanged(Object sender, Object eventData) {
        // A Connect sender means connection settings were chosen, so logon continues. Any other
        // sender gets the base handling.
        if (sender != null && sender instanceof Connect) {
            // Connection settings received, log on.
            onlineLogon();
        } else {
            super.onDataChanged(sender, eventData);
        }
    }

    @Override
    protected void onHttpFailed(Throwable error) {
        // Ends the HTTP progress state before passing the error to the activity's data listener.
        getHttpListener().onPostExecute();

        LogonActivity activity = (LogonActivity) getActivity();
        activity.getDataListener().onDataAccessFailed(null, error);
    }

    @Override
    protected void onHttpSuccess() {
        SldConnector sldConnector = new SldConnector();
        sldConnector.logonBySystemUser(
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Ends the progress state and resets the logging-in flags before choosing
                        // the next step.
                        getHttpListener().onPostExecute();

                        islogining = false;
                        enableBackPress();

                        // A connected session logs on directly. Otherwise the chooser is opened
                        // with this fragment passed in, and a Connect later comes back through
                        // onDataChanged.
                        if (SessionSettings.instance.isConnected(getContext())) {
                            onlineLogon();
                        } else {
                            ((LogonActivity) getActivity()).showFragment(new LoginChooseDomainUserCompanyFragment(DomainUserLogonFragment.this));
                        }
                    }

                }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        islogining = false;
                        enableBackPress();
                        // Resets the logging-in state, then forwards the Volley error to the HTTP
                        // listener's failure path.
                        getHttpListener().callFailed(error);
                    }
                });
    }

    @Override
    protected void setButtonEnable(boolean enable) {
        // Only the logon and settings buttons are toggled, because the company controls stay
        // hidden.
        setLogonButton(enable);
        setSettingButton(enable);
    }

    protected void setCompanyInvisible() {
        // INVISIBLE keeps the layout space. Each view is null-checked because the layout may not
        // contain it.
        if (chooseDBEditText != null) chooseDBEditText.setVisibility(View.INVISIBLE);
        if (chooseDBTextView != null) chooseDBTextView.setVisibility(View.INVISIBLE);
        if (chooseDBSeperator != null) chooseDBSeperator.setVisibility(View.INVISIBLE);
        if (chooseDBIconTextView != null) chooseDBIconTextView.setVisibility(View.INVISIBLE);

        // Also locks the field, in case it becomes visible again.
        setChooseDBTextEdit(false);
    }
}
