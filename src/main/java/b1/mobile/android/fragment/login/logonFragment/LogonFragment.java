/*
 * Runs the login screen, with its form and touch-mode layouts, and signs the user in either
 * online, through a LoginAgent logout-and-retry call, or offline, by checking against the user and
 * password kept in SecureStore. A tap on the logon button goes through onClick, which sets the
 * islogining guard and blocks back press, and then logon() chooses online, offline or blocked.
 * Choosing a company takes two steps: chooseCompany() sends a request whose progress drives
 * httpListener and the abstract onHttpSuccess/onHttpFailed hooks, and the picked CompanyEntity
 * comes back later through onDataChanged. SessionSettings holds the shared state: the touch-mode
 * flag, user code, session key and chosen company.
 */
package b1.mobile.android.fragment.login.logonFragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.AppContext;
import app.mobile.android.Application;
import app.mobile.android.FeatureFlags;
import app.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.LogonActivity;
import b1.service.mobile.android.R;
import app.mobile.http.agent.LoginAgent;
import app.mobile.http.callback.ResponseCallback;
import b1.mobile.mbo.fake.authenticate.CompanyEntity;
import b1.mobile.mbo.gdpr.GDPRCheck;
import b1.mobile.mbo.gdpr.GDPRCheckManager;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.SessionSettings;
import b1.mobile.mbo.login.TouchMode;
import app.mobile.util.AlertDialogs;
import app.mobile.util.AppPreferences;
import app.mobile.util.PrefsStore;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SecureStore;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;
import b1.mobile.view.ClearableEditText;
import b1.mobile.view.TouchIdDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Abstract because subclasses must handle the result of the company-list request; the fragment is
 * itself the listener for clicks, root touches, data changes and network changes.
 */
public abstract class LogonFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
		IDataChangeListener, BaseActivity.NetworkStateListener {
	/**
	 * Root of the inflated layout; all widget lookups go through it, so it is set before
	 * initWidget runs.
	 */
	protected View selfView;
	// 父Activity
	protected BaseActivity parentActivity;
	/**
	 * Created by chooseCompany; onDataChanged reads the company localization from it, so the
	 * company-list request must already have been made.
	 */
	protected LoginInformation loginInformation;
	protected ClearableEditText userNameEditText;
	protected ClearableEditText tokenEditText;
	protected EditText chooseDBEditText;
	protected TextView chooseDBTextView;
	protected TextView chooseDBIconTextView;
	protected Button logonButton;
	protected Button settingButton;
	protected TextView versionTextView;
	protected TextView copyRight;
	protected ImageView backgroundLayout;
	protected TextView appNameTextView;
	protected View chooseDBSeperator;
	protected PrefsStore companySpfUtils;
	/**
	 * Application-wide store holding OFFLINE_LOGON_FAIL_COUNT; it is created in onCreateView,
	 * which logon() and offlineLogon() depend on.
	 */
	protected PrefsStore logonSpfUtils;
	/**
	 * Preference key for consecutive failed offline logons; at 5 the offline path is blocked until
	 * a successful logon sets it back to 0.
	 */
	public static final String OFFLINE_LOGON_FAIL_COUNT = "OFFLINE_LOGON_FAIL_COUNT";
	/**
	 * Local broadcast action sent once an online logon succeeds.
	 */
	public static final String LOCAL_BROADCAST_LOGON = "LOCAL_BROADCAST_LOGON";
	/**
	 * Store on the "B1Prefs" file, used only to clear the noSettingsBefore flag after an online
	 * success.
	 */
	protected PrefsStore spfUtils;

	// Touch Mode
	private View touchIDView;

	// 当前LogonFrament
	protected LogonFragment logonFragment = null;
	protected View mIndicator = null;
	/**
	 * Agent for the company-list request, replaced on each chooseCompany call.
	 */
	protected LoginAgent authenticationAgent;

	protected TextView touchUserCode;
	protected View mTouchIDLayout;
	protected View mNormalLayout;
	protected View mTouchToNormal;
	protected View mNormalToTouch;
	private TouchIdDialog touchIdDialog;

	/**
	 * Reads connectivity now, so the settings button and company field follow the network; the
	 * logon button is left alone so offline logon stays reachable.
	 */
	private void changeButtonByNetWorkState() {
		final boolean isNetWorkAvail = SystemServices.isNetworkAvailable();
		setSettingButton(isNetWorkAvail);
		setChooseDBTextEdit(isNetWorkAvail);
	}

	private void disableBackPress() {
		if (parentActivity != null) {
			parentActivity.disableBackPress();
		}
	}

	private BaseActivity getParentActivity() {
		return parentActivity;
	}

	/**
	 * Clearing the connected flag is what makes the next logon() take credentials from the form
	 * again.
	 */
	private void hideTouchMode() {
		mNormalLayout.setVisibility(View.VISIBLE);
		mTouchIDLayout.setVisibility(View.GONE);
		SessionSettings.instance.setConnected(false);
	}

	/**
	 * All widgets must be found here before setWidgetListener or any setter uses them; the layout
	 * shown at the end follows SessionSettings' connected flag.
	 */
	private void initWidget() {
		appNameTextView = (TextView) this.selfView.findViewById(R.id.appNameTextView);
		userNameEditText = (ClearableEditText) this.selfView.findViewById(R.id.userNameEditText);
		tokenEditText = (ClearableEditText) this.selfView.findViewById(R.id.pwdEditText);
		chooseDBEditText = (EditText) this.selfView.findViewById(R.id.chooseDBEditText);
		chooseDBSeperator = (View) this.selfView.findViewById(R.id.separatorChooseDB);
		chooseDBTextView = (TextView) this.selfView.findViewById(R.id.chooseDBTextView);
		chooseDBIconTextView = (TextView) this.selfView.findViewById(R.id.chooseDBIconTextView);
		logonButton = (Button) this.selfView.findViewById(R.id.logonButton);
		settingButton = (Button) this.selfView.findViewById(R.id.settingButton);

		versionTextView = (TextView) this.selfView.findViewById(R.id.versionTextView);
		copyRight = (TextView) this.selfView.findViewById(R.id.copyright);
		backgroundLayout = (ImageView) this.selfView.findViewById(R.id.background_layout);
		touchIDView = this.selfView.findViewById(R.id.touch_mode);
		mNormalLayout = this.selfView.findViewById(R.id.normal_logon_layout);
		mTouchIDLayout = this.selfView.findViewById(R.id.touch_mode_layout);
		mTouchToNormal = this.selfView.findViewById(R.id.touch_mode_2_normal);
		mNormalToTouch = this.selfView.findViewById(R.id.normal_2_touch_mode);
		touchUserCode = (TextView) this.selfView.findViewById(R.id.touch_mode_user_code);
		copyRight.setText(ResourceUtil.getStringById(R.string.COPY_RIGHT)
				.replace("(c)", "©")
				.replace("2019", "2020"));

		// The switch into touch mode is hidden when the touch-ID preference is empty or no
		// fingerprint manager is returned; the switch back to normal stays.
		if (android.text.TextUtils.isEmpty(AppPreferences.getInstance().getTouchIdEnable())
				|| SystemServices.getFingerprintManager(getContext()) == null) {
			mNormalToTouch.setVisibility(View.GONE);
		}
		if (SessionSettings.instance.isConnected(getContext())) {
			showTouchMode();
		} else {
			hideTouchMode();
		}
	}

	/**
	 * Every clickable view routes to onClick; the root touch listener absorbs stray touches (see
	 * onTouch).
	 */
	private void setWidgetListener() {
		chooseDBEditText.setOnClickListener(this);
		logonButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		selfView.setOnTouchListener(this);
		touchIDView.setOnClickListener(this);
		mTouchToNormal.setOnClickListener(this);
		mNormalToTouch.setOnClickListener(this);
	}

	/**
	 * Setting the connected flag makes logon() use the stored password instead of the form; the
	 * label fills in the user and company names from AppPreferences.
	 */
	private void showTouchMode() {
		mNormalLayout.setVisibility(View.GONE);
		mTouchIDLayout.setVisibility(View.VISIBLE);
		SessionSettings.instance.setConnected(true);

		AppPreferences prefs = new AppPreferences();
		touchUserCode
				.setText(String.format(ResourceUtil.getStringById(R.string.TOUCH_ID_LOGIN), prefs.getUserName(),
						prefs.getCompanyName()));
	}

	/**
	 * Offline pre-check: passes only when the name is non-empty and exactly equal to the user
	 * saved in SecureStore, with case and spaces counting, so " alice" does not match "alice".
	 */
	private boolean verifyOfflineUser(String user) {
		String cacheUser = SecureStore.getInstance().loadUser();
		if (!StringUtils.isEmpty(user) && user.equals(cacheUser)) {
			return true;
		}
		return false;
	}

	/**
	 * True only if both values are non-empty and exactly equal to SessionSettings' current user
	 * code and session key; offlineLogon passes the SecureStore pair, so it compares the stored
	 * credentials with what logon() just placed in SessionSettings.
	 */
	private boolean verifyUAndP(String user, String pwd) {
		if (!StringUtils.isEmpty(user) && !StringUtils.isEmpty(pwd) && user.equals(SessionSettings.getUserCode())
				&& pwd.equals(SessionSettings.getSessionKey()))
			return true;
		return false;
	}

	/**
	 * First step of choosing a company: the typed user name goes out as impersonatedUser to the
	 * configured server address and path, and the chosen company returns later through
	 * onDataChanged.
	 */
	protected void chooseCompany() {
		this.loginInformation = new LoginInformation();
		loginInformation.impersonatedUser = this.userNameEditText.getText().toString();
		authenticationAgent = new LoginAgent(getHttpListener());
		authenticationAgent.login(loginInformation, SessionSettings.getServerAddress(), SessionSettings.getServerPath());
	}

	/**
	 * Finishing the hosting activity keeps back navigation from returning to the login screen.
	 */
	protected void directToMainActivity() {
		final Intent intent = new Intent();
		intent.setClass(getActivity(), AppContext.getInstance().getMainClass());
		startActivity(intent);
		getActivity().finish();
	}

	protected void enableBackPress() {
		if (parentActivity != null) {
			parentActivity.enableBackPress();
		}
	}

	/**
	 * Builds a new application-level PrefsStore on each call; onlineLogon stores the "OP" flag
	 * through it.
	 */
	public PrefsStore getAppSpfUtils() {
		AppContext dm = AppContext.getInstance();
		Application app = AppContext.getApplication();

		return new PrefsStore(app);
	}

	protected ResponseCallback getHttpListener() {
		return httpListener;
	}

	/**
	 * True when any argument is null or empty; whitespace alone counts as content, so callers trim
	 * where they need to. hasEmpty("a", "") is true, and hasEmpty() with no arguments is false.
	 */
	protected boolean hasEmpty(String... strs) {

		for (String value : strs) {
			if (TextUtils.isEmpty(value)) {
				return true;
			}
		}
		return false;
	}

	protected void hideLoading() {
		mIndicator.setVisibility(View.GONE);

	}

	/**
	 * Runs on every onStart: the password field is cleared but the user name is kept, and the
	 * company field shows either the chosen company or the prompt.
	 */
	protected void initContent() {
		appNameTextView.setText(AppContext.getInstance().getStringProvider().getAppNameId());
		this.initUserHint();
		userNameEditText.setEnabled(true);
		tokenEditText.setEnabled(true);
		tokenEditText.setText("");

		// SessionSettings' user name holds the chosen company code (onDataChanged sets it from
		// CompanyEntity.company), so an empty value means no company has been chosen yet.
		if (StringUtils.isEmpty(SessionSettings.getUserName())) {
			chooseDBEditText.setText(R.string.CHOOSE_COMPANY);
		} else {
			chooseDBEditText.setText(SessionSettings.getFullUserName());
		}
	}

	protected void initUserHint() {
		this.userNameEditText.setHint(ResourceUtil.getStringById(R.string.USER_ID));
	}

	/**
	 * Server address and path are both required before asking for companies; each failure shows a
	 * toast, clears islogining and restores back press.
	 */
	protected boolean isValidatedToChooseCompany() {
		if (StringUtils.isEmpty(SessionSettings.getServerAddress())) {
			Toast.makeText(getActivity(), R.string.NONULL_SERVER, Toast.LENGTH_LONG).show();
			islogining = false;
			enableBackPress();
			return false;
		}
		if (StringUtils.isEmpty(SessionSettings.getServerPath())) {
			Toast.makeText(getActivity(), R.string.NONULL_PORT, Toast.LENGTH_LONG).show();
			islogining = false;
			enableBackPress();
			return false;
		}

		return true;
	}

	/**
	 * Checks in order and stops at the first failure with one toast: the user name is trimmed, the
	 * password is not (so a password of only spaces passes), then server settings and chosen
	 * company.
	 */
	protected boolean isValidatedToLogon() {
		if (hasEmpty(userNameEditText.getText().toString().trim())) {
			Toast.makeText(getActivity(), R.string.NONULL_USERCODE, Toast.LENGTH_SHORT).show();
			islogining = false;
			enableBackPress();
			return false;
		}
		if (hasEmpty(tokenEditText.getText().toString())) {
			Toast.makeText(getActivity(), R.string.NONULL_PASSWORD, Toast.LENGTH_SHORT).show();
			islogining = false;
			enableBackPress();
			return false;
		}
		if (hasEmpty(SessionSettings.getServerAddress(), SessionSettings.getServerPath(), SessionSettings.getUserName())) {
			Toast.makeText(getActivity(), R.string.NONULL_SETTINGS, Toast.LENGTH_SHORT).show();
			islogining = false;
			enableBackPress();
			return false;
		}
		return true;
	}

	/**
	 * Order: offline without touch mode needs the typed user to match the stored one; then
	 * SessionSettings gets the credentials; then network available means online logon, otherwise
	 * offline logon up to the failure limit.
	 */
	protected void logon() {
		((LogonActivity) getActivity()).hideKeyboard();

		if (!SystemServices.isNetworkAvailable() && !SessionSettings.instance.isConnected(getContext())
				&& !verifyOfflineUser(userNameEditText.getText().toString())) {
			Toast.makeText(getContext(), R.string.OFFLINE_INVALID_USER, Toast.LENGTH_SHORT).show();
			islogining = false;
			enableBackPress();
			return;
		}

		// Fingerprint login.
		if (SessionSettings.instance.isConnected(getContext())) {
			// Touch mode takes the password from SecureStore and leaves the user code as
			// SessionSettings already holds it.
			SessionSettings.setSessionKey(SecureStore.getInstance().loadPassword());
		} else {
			SessionSettings.setUserCode(userNameEditText.getText().toString().trim());
			SessionSettings.setSessionKey(tokenEditText.getText().toString());
		}

		// Touch mode skips form validation, because its form fields are hidden and may be empty.
		if (SessionSettings.instance.isConnected(getContext()) || isValidatedToLogon()) {
			if (SystemServices.isNetworkAvailable()) {
				logonOnClick();
			} else {
				// Offline attempts are allowed while the stored count is below 5; after 5 straight
				// failures the blocked alert appears, and once offline is blocked only an online
				// logon can reset the count.
				if (logonSpfUtils.getInt(OFFLINE_LOGON_FAIL_COUNT, 0) < 5) {
					offlineLogon();
				} else {
					AlertDialogs.showAlert(getParentActivity(),
							ResourceUtil.getStringById(R.string.LOGIN_FAILED_TITLE),
							ResourceUtil.getStringById(R.string.OFFLINE_BLOCKED));
					islogining = false;
					enableBackPress();
				}
			}
		}
	}

	/**
	 * Overridable step between the click flow and the online logon.
	 */
	protected void logonOnClick() {
		onlineLogon();
	}

	/**
	 * Called from httpListener when the company-list request fails.
	 */
	protected abstract void onHttpFailed(Throwable error);

	protected abstract void onHttpSuccess();

	/**
	 * Success marks the session validated, opens the main screen and resets the counter; failure
	 * raises the count and reports 5 minus the new count, e.g. stored 3 becomes 4 and leaves 1
	 * (singular text), stored 0 becomes 1 and leaves 4 (plural text).
	 */
	protected void offlineLogon() {
		if (verifyUAndP(SecureStore.getInstance().loadUser(), SecureStore.getInstance().loadPassword())) {
			SessionSettings.setValidated(true);
			directToMainActivity();
			logonSpfUtils.putInt(OFFLINE_LOGON_FAIL_COUNT, 0);
		} else {
			islogining = false;
			int failCount = logonSpfUtils.getInt(OFFLINE_LOGON_FAIL_COUNT, 0) + 1;
			logonSpfUtils.putInt(OFFLINE_LOGON_FAIL_COUNT, failCount);
			enableBackPress();
			failCount = 5 - failCount;
			String failMessage = null;
			if (failCount == 1) {
				failMessage =
						String.format(ResourceUtil.getStringById(R.string.OFFLINE_INVALID_PASSWORD), failCount);
			} else {
				failMessage =
						String.format(ResourceUtil.getStringById(R.string.OFFLINE_INVALID_PASSWORD_S), failCount);
			}
			AlertDialogs.showAlert(getParentActivity(), ResourceUtil.getStringById(R.string.LOGIN_FAILED_TITLE),
					failMessage);
		}
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The cast requires the host to be a BaseActivity; any other host makes attach throw
		// ClassCastException.
		parentActivity = (BaseActivity) activity;
	}

	public void onClick(View view) {
		int id = view.getId();
		// While islogining is true, further logon taps are ignored; cookies are cleared before
		// each new attempt.
		if (id == R.id.logonButton && !islogining) {
			islogining = true;
			disableBackPress();
			AppContext.getApplication().clearCookies();
			logon();
		} else if (id == R.id.settingButton) {
			((LogonActivity) getActivity()).showLoginSetting();
		} else if (id == R.id.chooseDBEditText) {
			if (isValidatedToChooseCompany()) {
				chooseCompany();
			}
		} else if (id == R.id.touch_mode) {
			// The dialog gets this fragment as its listener, so its result comes back through
			// onDataChanged with the dialog as the source.
			touchIdDialog = new TouchIdDialog(getContext(), this);
			touchIdDialog.show();
		} else if (id == R.id.touch_mode_2_normal) {
			hideTouchMode();
		} else if (id == R.id.normal_2_touch_mode) {

			showTouchMode();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: widgets are found before listeners and network state are applied, and the
		// stores are created here before any click can reach logon().
		selfView =
				inflater.inflate(R.layout.logon_fragment_2, container, false);
		logonFragment = this;
		initWidget();
		setWidgetListener();
		changeButtonByNetWorkState();
		((BaseActivity) getActivity()).setNetworkListener((BaseActivity.NetworkStateListener) this);
		userNameEditText.setText(SessionSettings.getUserCode());
		AppContext dm = AppContext.getInstance();
		Application application = AppContext.getApplication();
		versionTextView.setText(String.format(ResourceUtil.getStringById(R.string.VERSION),
				application.getVersionName()));
		spfUtils = new PrefsStore(getActivity(), "B1Prefs");
		logonSpfUtils = new PrefsStore(AppContext.getApplication().getApplicationContext());
		// Even with true, the settings button and company field stay disabled offline, since their
		// setters also check the network.
		setButtonEnable(true);
		logonButton.setTextColor(ResourceUtil.getColor(R.color.white_snow));
		settingButton.setTextColor(ResourceUtil.getColor(R.color.white_snow));
		backgroundLayout.setImageResource(R.drawable.login_background_service);
		((TextView) selfView.findViewById(R.id.touch_id_appname))
				.setText(AppContext.getInstance().getStringProvider().getAppNameId());
		((ImageView) selfView.findViewById(R.id.touch_app_logo)).setImageResource(R.drawable.b1logo);
		mIndicator = selfView.findViewById(R.id.indicator);
		// If the layout has no indicator, one is inflated and laid over the whole root, which has
		// to be a ViewGroup for addView.
		if (mIndicator == null) {
			mIndicator = inflater.inflate(R.layout.indicator, null);
			((android.view.ViewGroup) selfView).addView(mIndicator, new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		}

		return selfView;

	}

	/**
	 * Three kinds of input: a CompanyEntity stores the chosen company, a GDPRCheck opens the main
	 * screen, and a TouchIdDialog result either logs on or leaves touch mode.
	 */
	public void onDataChanged(Object data, Object source) {
		if (data != null && data instanceof CompanyEntity) {
			CompanyEntity entity = (CompanyEntity) data;
			String company = entity.company;
			// A company entry with an empty code changes nothing, not even the displayed field.
			if (StringUtils.isEmpty(company)) {
				return;
			}
			// The locale comes from the LoginInformation built in chooseCompany.
			String locale = loginInformation.getCompanyLocalization(company);
			SessionSettings.setUserName(company);
			SessionSettings.setDisplayName(entity.companyName);
			SessionSettings.setLocale(locale);
		} else if (data instanceof GDPRCheck) {
			directToMainActivity();
			return;
		} else if (source instanceof TouchIdDialog) {
			if (data instanceof TouchMode) {
				SessionSettings.load();
				logon();
			} else {
				// Any other dialog result except this exact string (case ignored) is dropped.
				if (data != null && data.toString().equalsIgnoreCase("cancel_touch_mode")) {
					hideTouchMode();
				}
			}
			return;
		}
		// Reached by a valid CompanyEntity and by any data that matches no branch above.
		logonFragment.chooseDBEditText.setText(SessionSettings.getFullUserName());

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment is shown again, the logon guard and back press are reset so the user
		// can retry.
		if (!hidden) {
			islogining = false;
			enableBackPress();
		}
	}

	/**
	 * The toast appears only in the foreground; the buttons are refreshed in either case.
	 */
	public void onNetWorkStateChange() {
		if (!SystemServices.isAppInBackground(getActivity())) {
			int id = SystemServices.isNetworkAvailable() ? R.string.NETWORK_CONNECTED : R.string.NETWORK_DISCONNECTED;
			Toast.makeText(getActivity(), ResourceUtil.getStringById(id), Toast.LENGTH_LONG).show();
		}
		changeButtonByNetWorkState();
	}

	@Override
	public void onStart() {
		super.onStart();
		initContent();
	}

	/**
	 * Returning true absorbs touches that no child handled, so they stop at this root view.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Do nothing
		return true;
	}

	/**
	 * Clears the fragment stack, then runs logoutAndRetry; on success it broadcasts, saves the
	 * validated session, records flags, starts the GDPR check and resets the offline failure
	 * count; on error it clears the guard and shows an alert.
	 */
	protected void onlineLogon() {
		((LogonActivity) getActivity()).popAllFragments();
		new LoginAgent(logonListener).logoutAndRetry(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Intent localBroadcastIntent = new Intent(LOCAL_BROADCAST_LOGON);
				LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(localBroadcastIntent);
				// The service version is stored when none is set yet or SSO is on, parsed as a
				// float from Connect's reported version.
				if (FeatureFlags.isVersionUnset() || SessionSettings.isSsoEnabled()) {
					FeatureFlags.setCurrentVersion(Float.parseFloat(Connect.getInstance().currentMobileServiceVersion));
				}
				SessionSettings.setValidated(true);
				SessionSettings.save();
				getAppSpfUtils().putBoolean("OP", LoginInformation.getInstance().isOPLogin());
				spfUtils.putBoolean("noSettingsBefore", false);
				// This fragment is the listener, so a GDPRCheck delivered to onDataChanged opens
				// the main screen.
				GDPRCheckManager.checkGdpr(getActivity(), LogonFragment.this);
				enableBackPress();
				logonSpfUtils.putInt(OFFLINE_LOGON_FAIL_COUNT, 0);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				islogining = false;
				enableBackPress();
				AlertDialogs.showAlertWithOptions(getParentActivity(),
						ResourceUtil.getStringById(R.string.LOGIN_FAILED_TITLE),
						((LogonActivity) LogonFragment.this.getActivity()).getErrorMessage(error),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								// Only the positive button calls onLogonFailedConfirmed; any other
								// button just closes the dialog.
								if (which == DialogInterface.BUTTON_POSITIVE) {
									((LogonActivity) getActivity()).onLogonFailedConfirmed();
								}
							}
						}, false);

			}
		});
	}

	/**
	 * Applies one flag to all three controls; the network-dependent ones still stay off when
	 * offline.
	 */
	protected void setButtonEnable(boolean isEnableValue) {
		setLogonButton(isEnableValue);
		setSettingButton(isEnableValue);
		setChooseDBTextEdit(isEnableValue);
	}

	/**
	 * Enabled only when the caller allows it and the network is up now; when disabled it is shown
	 * at half opacity.
	 */
	protected void setChooseDBTextEdit(boolean isNetWorkAvail) {
		if (isNetWorkAvail && SystemServices.isNetworkAvailable()) {
			chooseDBEditText.setEnabled(true);
			chooseDBEditText.setAlpha(1f);
		} else {
			chooseDBEditText.setEnabled(false);
			chooseDBEditText.setAlpha(0.5f);
		}

	}

	/**
	 * No network check here, unlike the other two setters; only the enabled state and background
	 * change.
	 */
	protected void setLogonButton(boolean isEnableValue) {
		logonButton.setEnabled(isEnableValue);
		if (isEnableValue) {
			logonButton.setBackground(ResourceUtil.getDrawable(R.drawable.logon_blue_round_button));
		} else {
			logonButton.setBackground(ResourceUtil.getDrawable(R.drawable.logon_unable_blue_round_button));
		}
	}

	/**
	 * set the set server button
	 */
	protected void setSettingButton(boolean isNetWorkAvail) {
		if (isNetWorkAvail && SystemServices.isNetworkAvailable()) {
			settingButton.setEnabled(true);
			settingButton.setBackground(ResourceUtil.getDrawable(R.drawable.logon_blue_round_button));
		} else {
			settingButton.setEnabled(false);
			settingButton.setBackground(ResourceUtil.getDrawable(R.drawable.logon_unable_blue_round_button));
		}
	}

	protected void showLoading() {
		mIndicator.setVisibility(View.VISIBLE);

	}

	/**
	 * Resolved when the fragment object is constructed, so AppContext and its color scheme must be
	 * ready before instantiation.
	 */
	int unAbleColor = ResourceUtil.getColor(AppContext.getInstance().getColorScheme().getUnableColor());
	int enAbleColor = ResourceUtil.getColor(AppContext.getInstance().getColorScheme().getEnableColor());
	int clear_color_id = ResourceUtil.getColor(AppContext.getInstance().getColorScheme().getEnableColor());

	/**
	 * Passed to the LoginAgent in onlineLogon; only failures act, with a toast of the throwable's
	 * message, or a generic server-error text when it is null.
	 */
	protected ResponseCallback logonListener = new ResponseCallback() {

		@Override
		public void callSuccess(String entity) {
		}

		@Override
		public void callFailed(Throwable t) {
			Toast toast = null;
			if (t == null) {
				toast = Toast.makeText(getActivity(), R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT);
			} else {
				toast = Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT);
			}
			toast.show();
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onPostExecute() {
		}

	};

	/**
	 * Progress of the company-list request: before it, the buttons are disabled and the indicator
	 * shown, and after it both are reversed; results go to the abstract hooks.
	 */
	private ResponseCallback httpListener = new ResponseCallback() {

		@Override
		public void callSuccess(String entity) {
			onHttpSuccess();
		}

		@Override
		public void callFailed(Throwable t) {
			onHttpFailed(t);
		}

		@Override
		public void onPreExecute() {
			setButtonEnable(false);
			showLoading();

		}

		@Override
		public void onPostExecute() {
			hideLoading();
			setButtonEnable(true);
		}

	};

	/**
	 * Set on a logon tap; failure paths and onHiddenChanged clear it, and while it is set, further
	 * logon taps are ignored.
	 */
	public boolean islogining = false;

}
