/*
 * Lets the user choose between a demo system and a custom server before logging on, and shows the
 * licence dialog on first use. The demo switch drives setMode, which flips which inputs are
 * enabled. Save either copies the chosen demo server's settings from DemoServerConfig into
 * SessionSettings and opens the demo logon screen, or stores the two typed values and asks the
 * server for its login information. loginInfoListener gets that answer: it locks the form and
 * shows an indicator while the call runs, then replaces this screen with a logon fragment picked
 * from the returned SSO, OD and OP flags. onCreateView looks up every view, so it must run before
 * onStart, initContent or any listener touches them.
 */
package b1.mobile.android.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.Application;
import app.mobile.android.AppContext;
import app.mobile.android.FeatureFlags;
import app.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.LogonActivity;
import b1.service.mobile.android.R;
import b1.mobile.android.fragment.login.loginPicker.LoginChooseDemoPickerFragment;
import b1.mobile.android.fragment.login.logonFragment.DemoLogonFragment;
import b1.mobile.android.fragment.login.logonFragment.LogonFragment;
import b1.mobile.android.fragment.login.logonFragment.ODDomainUserLogonFragment;
import b1.mobile.android.fragment.login.logonFragment.ODUserLogonFragment;
import b1.mobile.android.fragment.login.logonFragment.OPDomainUserLogonFragment;
import b1.mobile.android.fragment.login.logonFragment.SBOUserLogonFragment;
import b1.mobile.http.exception.SLDLogonException;
import b1.mobile.mbo.fake.authenticate.DemoEntity;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.SessionSettings;
import app.mobile.http.agent.DemoServerConfig;
import app.mobile.http.agent.LoginAgent;
import app.mobile.http.callback.ResponseCallback;
import app.mobile.util.PrefsStore;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;

@ClassInfo( description ="getTitle" )
public class LoginSettingFragment extends Fragment implements View.OnTouchListener, IDataChangeListener, BaseActivity.NetworkStateListener {

    /**
     * Stays null until the licence dialog is first shown, so later onStart calls on this fragment
     * instance do not show it again.
     */
    EulaHelper eulaHelper = null;
    protected PrefsStore spfUtils;
    TextView chooseDemoButton;
    Switch demoSystemSwitch;
    /**
     * Set in onCreateView so the anonymous listeners can refer to the fragment itself, for example
     * when handing it to the demo picker.
     */
    LoginSettingFragment self;

    Button saveButton;
    Button cancelButton;

    EditText serverEditText;
    EditText portEditText;

    private LoginInformation loginInformation;
    /**
     * Either the layout's own indicator view or one inflated and added over the whole layout in
     * onCreateView.
     */
    protected View mIndicator = null;

    /**
     * Makes onNetWorkStateChange skip the toast for the first notification it receives.
     */
    private boolean firstEnterFlag = true;
    /**
     * While true, onCreateView preselects the first listed demo server and never wires up the demo
     * picker button.
     */
    private boolean singleDemoDB  = true; //hardcode
    // view
    View selfView;
    /**
     * Callbacks for the login-information request made by requestLoginInformation; onPreExecute
     * and onPostExecute bracket the call with locked inputs and a visible indicator.
     */
    protected ResponseCallback loginInfoListener = new ResponseCallback() {

        @Override
        public void onPreExecute() {
            disableButton();
            showLoading();
        }

        @Override
        public void onPostExecute() {
            hideLoading();
            enableButton();
        }

        @Override
        public void callFailed(Throwable e) {
            // A logon exception of this type resets the stored version and session flags and falls
            // back to the plain user logon screen; any other error goes to the activity's data
            // listener.
            if (SLDLogonException.class.isInstance(e)) {
                FeatureFlags.resetCurrentVersion();
                SessionSettings.setTouchable(String.valueOf(false));
                SessionSettings.setUserName("");
                SessionSettings.setLoggedIn(false);
                if (getActivity() != null) {
                    ((LogonActivity) getActivity()).setLogonFragment(new SBOUserLogonFragment());
                }
            } else {
                if (getActivity() != null) {
                    ((LogonActivity) getActivity()).getDataListener().onDataAccessFailed(null, e);
                }
            }
        }

        @Override
        public void callSuccess(String u) {

        	// The server's version is recorded before validity is checked, so it is stored even
        	// when the returned information is not valid.
        	FeatureFlags.setCurrentVersion(Float.parseFloat(loginInformation.MobileServiceVersion));

            if (loginInformation.isValid()) {
                SessionSettings.setUserName("");
                LogonActivity activity = ((LogonActivity) getActivity());
                // The fragment may already be detached when the response arrives; then nothing is
                // changed beyond the version.
                if (activity == null) {
                    return;
                }
                // Goes back from this settings screen before the matching logon fragment is set.
                activity.onBackPressed();
                LogonFragment fragment = null;
                // SSO takes priority: with SSO on, OD and OP choose the domain-user screens;
                // without SSO, OD and OP choose the plain screens and set the logged-in flag to
                // true and false respectively.
                if (loginInformation.isSSOEnabled() && loginInformation.isOD()) {
                    fragment = new ODDomainUserLogonFragment(loginInformation);
                } else if (loginInformation.isSSOEnabled() && loginInformation.isOP()) {
                    fragment = new OPDomainUserLogonFragment(loginInformation);
                } else if (loginInformation.isOD()) {
                    SessionSettings.setTouchable(String.valueOf(false));
                    SessionSettings.setLoggedIn(true);
                    fragment = new ODUserLogonFragment();
                } else if (loginInformation.isOP()) {
                    SessionSettings.setTouchable(String.valueOf(false));
                    SessionSettings.setLoggedIn(false);
                    fragment = new SBOUserLogonFragment();
                } else {
                    // Neither OD nor OP: no logon fragment is set, although the activity has
                    // already gone back.
                    return;
                }
                activity.setLogonFragment(fragment);
            }
        }

    };

    /* Private methods */

    private boolean isValidatedToSaveDemo() {   
        // Demo saving needs a server host, set either by the singleDemoDB preselection or by the
        // picker before onDataChanged runs.
        if ("".equals(SessionSettings.getServerHost())) {
            Toast.makeText(getActivity(), R.string.CHOOSE_DEMOSERVER_FIRST, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    private boolean isValidatedToSave() {

        boolean result = false;
        String address = serverEditText.getText().toString().toLowerCase();
        if (StringUtils.isEmpty(address)) {
            Toast.makeText(getActivity(), R.string.NONULL_SERVER, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(portEditText.getText()) || (Integer.parseInt(portEditText.getText().toString()) == 0)) {
            Toast.makeText(getActivity(), R.string.NONULL_PORT, Toast.LENGTH_LONG).show();
        } else if (address.startsWith("https")) {
            result = true;
        } else {
            Toast.makeText(getActivity(), R.string.INVALID_SERVER, Toast.LENGTH_LONG).show();
        }
        return result;

    }

    private void requestLoginInformation() {
        loginInformation = new LoginInformation();
        loginInformation.impersonatedUser = "";
        // The request is answered through loginInfoListener; loginInformation is replaced on each
        // request, so callSuccess reads the object filled by the latest call.
        new LoginAgent(loginInfoListener).login(loginInformation, SessionSettings.getServerAddress(), SessionSettings.getServerPath());
    }

    /* Listeners */
    private View.OnClickListener saveButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The switch state is saved even when the validation below fails.
            SessionSettings.setSsoEnabled(demoSystemSwitch.isChecked());
            if (demoSystemSwitch.isChecked()) {
                if (isValidatedToSaveDemo()) {
                    String serverName = SessionSettings.getServerHost();
                    // Every session value for demo mode is taken from DemoServerConfig, keyed by
                    // the chosen server host.
                    SessionSettings.setServerVersion(DemoServerConfig.getInstance(serverName));
                    SessionSettings.setUserName(DemoServerConfig.getCompany(serverName));
                    SessionSettings.setLocale(DemoServerConfig.getCompanyLocalization(serverName));
                    SessionSettings.setSsoHost(DemoServerConfig.getServer(serverName));
                    SessionSettings.setSsoPath(DemoServerConfig.getPort(serverName));
                    SessionSettings.setLoggedIn(DemoServerConfig.isOdLoginMode(serverName));
                    SessionSettings.setTouchable(null);
                    Application app = AppContext.getApplication();
                    // A store built on the application context, separate from the named B1Prefs
                    // store held in spfUtils.
                    PrefsStore store = new PrefsStore(app);
                    store.putString("DB_TYPE", DemoServerConfig.getDbType(serverName));
                    LogonActivity logonActivity = (LogonActivity) (getActivity());
                    // As in callSuccess, going back from this screen comes before the demo logon
                    // fragment is set.
                    logonActivity.onBackPressed();
                    logonActivity.setLogonFragment(new DemoLogonFragment());
                }

            } else {
                if (isValidatedToSave()) {
                    // The two typed values go into SessionSettings before the request, since
                    // requestLoginInformation reads its address and path from there.
                    SessionSettings.setCompanyDb(serverEditText.getText().toString());
                    SessionSettings.setServerUrl(portEditText.getText().toString());
                    requestLoginInformation();
                }
            }
        }

    };

    private View.OnClickListener cancelButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            ((LogonActivity) getActivity()).onBackPressed();
        }
    };

    private View.OnClickListener chooseDemoButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Passing this fragment lets the picker report its choice back through onDataChanged.
            LoginChooseDemoPickerFragment fragment = new LoginChooseDemoPickerFragment(self);
            ((LogonActivity) getActivity()).showFragment(fragment);
        }
    };

    private CompoundButton.OnCheckedChangeListener demoSystemSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A checked switch means demo mode, so setMode gets the inverse. Inside setMode,
            // setChecked writes the same state again, which does not fire this listener a second
            // time.
            setMode(!isChecked);
        }
    };

    /* Life Cycle */

    @Override
    public void onStart() {
        super.onStart();

        // spfUtils was created in onCreateView, which runs before onStart, so checkIfFirstUse can
        // read it here.
        if (checkIfFirstUse() && eulaHelper == null) { //show eula
            eulaHelper = new EulaHelper(getActivity(), getResources(), spfUtils);
            eulaHelper.showEulaDialog();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        self = this;
        selfView = inflater.inflate(R.layout.logon_setting_fragment_2, container, false);
        selfView.setOnTouchListener(this);
        ((RelativeLayout) selfView.findViewById(R.id.title_layout)).setBackgroundColor(ResourceUtil.getColor(AppContext
                .getInstance().getColorScheme().getTitleBackgroundColor()));
        chooseDemoButton = (TextView) selfView.findViewById(R.id.chooseDemoButton);
        if(singleDemoDB == true){
            // Assumes DemoServerConfig.listServers holds at least one DemoEntity; its serverName
            // is both the session host and the resource name for the button label.
            DemoEntity demoEntity = (DemoEntity) DemoServerConfig.listServers().get(0);
            SessionSettings.setServerHost(demoEntity.serverName);
            chooseDemoButton.setText(ResourceUtil.getStringByName(demoEntity.serverName));
        }else{
            chooseDemoButton.setOnClickListener(chooseDemoButtonClickListener);
        }
        
        saveButton = (Button) selfView.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(saveButtonClickListener);
        cancelButton = (Button) selfView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(cancelButtonClickListener);

        demoSystemSwitch = (Switch) selfView.findViewById(R.id.demoSystemSwitch);
        demoSystemSwitch.setOnCheckedChangeListener(demoSystemSwitchOnCheckedChangeListener);
        serverEditText = (EditText) selfView.findViewById(R.id.serverEditText);
        portEditText = (EditText) selfView.findViewById(R.id.portEditText);


        // Must be set before onStart, which reads the first-use flag from it.
        spfUtils = new PrefsStore(getActivity(), "B1Prefs");

        // Runs after every view above is found, because initContent and setMode change all of
        // them.
        initContent();
        mIndicator = selfView.findViewById(R.id.indicator);
        // When the layout has no indicator, one is inflated and laid over the whole root, which
        // must be a ViewGroup.
        if (null == mIndicator) {
            mIndicator = inflater.inflate(R.layout.indicator, null);
            ((ViewGroup) selfView).addView(mIndicator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return selfView;
    }

    protected void showLoading() {
        mIndicator.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        mIndicator.setVisibility(View.GONE);
    }

    /**
     * Locks every input during a request so it cannot be changed or started again before
     * onPostExecute.
     */
    private void disableButton() {
        chooseDemoButton.setEnabled(false);
        saveButton.setEnabled(false);
        cancelButton.setEnabled(false);
        serverEditText.setEnabled(false);
        portEditText.setEnabled(false);
    }

    private void enableButton() {
        chooseDemoButton.setEnabled(true);
        saveButton.setEnabled(true);
        cancelButton.setEnabled(true);
        serverEditText.setEnabled(true);
        portEditText.setEnabled(true);
    }

    @Override
    public void onDataChanged(Object sender, Object e) {
        // Called by the demo picker; the label follows the chosen host only while demo mode is on.
        if (demoSystemSwitch.isChecked()) {
            self.chooseDemoButton.setText(ResourceUtil.getStringByName(SessionSettings.getServerHost()));
        }
    }

    /**
     * Rebuilds the form from SessionSettings. When isSsoEnabled is set, demo mode is shown with
     * CompanyDb and ServerUrl in the fields; otherwise the server mode is shown with ServerAddress
     * and ServerPath.
     */
    public void initContent() {
        String port = "";
        if (SessionSettings.isSsoEnabled()) {
            setMode(false);
            if (StringUtils.isEmpty(SessionSettings.getServerHost())) {
                chooseDemoButton.setText(R.string.CHOOSE_DEMOSERVER);
            } else {
                chooseDemoButton.setText(ResourceUtil.getStringByName(SessionSettings.getServerHost()));
            }

            serverEditText.setText(SessionSettings.getCompanyDb());
            port = SessionSettings.getServerUrl();
        } else {
            setMode(true);
            serverEditText.setText(SessionSettings.getServerAddress());
            port = SessionSettings.getServerPath();
        }

        portEditText.setText(port);
    }

    /**
     * true enables the server and port fields, disables the demo picker button and unchecks the
     * switch; false does the reverse.
     */
    private void setMode(boolean isSSO) {
        chooseDemoButton.setEnabled(!isSSO);
        serverEditText.setEnabled(isSSO);
        portEditText.setEnabled(isSSO);
        demoSystemSwitch.setChecked(!isSSO);
    }

    @Override
    public void onNetWorkStateChange() {
        // Toasts the new connection state only when the app is in the foreground and this is not
        // the first notification.
        if (!SystemServices.isAppInBackground(getActivity()) && !firstEnterFlag) {
            boolean isNetWorkStateAvailable = SystemServices.isNetworkAvailable();
            Toast.makeText(getActivity(),
                    ResourceUtil.getStringById(isNetWorkStateAvailable ? R.string.NETWORK_CONNECTED : R.string.NETWORK_DISCONNECTED)
                    , Toast.LENGTH_LONG).show();
        }
        if(firstEnterFlag){
            firstEnterFlag = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    private boolean checkIfFirstUse() {
        // Defaults to true when the key was never written, so a fresh install counts as first use.
        return spfUtils.getBoolean("isFirstTimeUse", true);
    }


    private String getTitle() {
        return ResourceUtil.getStringById(R.string.SETTINGS);
    }
}
