/*
 * Hosts the login flow. onCreate finishes the other registered activities, goes full screen on API
 * 21 and later, and adds a LoadingFragment to R.id.fragments. The logon and login-setting
 * fragments are then added, shown and hidden in that same container. Data access failures become a
 * non-cancelable alert whose text comes from getErrorMessage. Backing out until the back stack is
 * empty terminates the application object.
 */
package b1.mobile.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.mobile.android.AppContext;
import app.mobile.android.fragment.AlertDialogFragment;
import b1.service.mobile.android.R;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.ResourceUtil;
import app.mobile.util.Logger;
import b1.mobile.android.fragment.login.LoadingFragment;
import b1.mobile.android.fragment.login.LoginSettingFragment;
import b1.mobile.android.fragment.login.logonFragment.LogonFragment;
import b1.mobile.http.exception.InternalServerError;
import b1.mobile.http.exception.SLDLogonException;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;

public class LogonActivity extends BaseActivity {

	private LogonFragment logonFragment;
	private LoginSettingFragment loginSettingFragment;
	/**
	 * Holds whichever transaction a helper built most recently; each helper begins a fresh one
	 * before using it.
	 */
	private FragmentTransaction transaction;

	public void showLoginSetting() {
		this.loginSettingFragment = new LoginSettingFragment();
		this.showFragment(this.loginSettingFragment);
	}

	/**
	 * Both hides go into one back stack entry, so a single back press shows both fragments again.
	 */
	public void hideFragments() {
		this.transaction = getSupportFragmentManager().beginTransaction();
		if (this.logonFragment != null)
			this.transaction.hide(this.logonFragment);
		if (this.loginSettingFragment != null)
			this.transaction.hide(this.loginSettingFragment);
		this.transaction.addToBackStack("Make hide operation");
		this.transaction.commit();
	}
	
	/**
	 * Checks run in order. SSL handshake or peer failures behind a NoConnectionError give the
	 * certificate message, and other connection losses or timeouts give the connection message. An
	 * SLDLogonException gives its own message, and any other error with a cause gives the cause's
	 * localized message.
	 */
	public String getErrorMessage(VolleyError volleyError) {
		String errorMessage = "";
		if (NoConnectionError.class.isInstance(volleyError)) {
			if ( volleyError.getCause() != null && volleyError.getCause() instanceof SSLHandshakeException
						|| volleyError.getCause() != null && volleyError.getCause() instanceof SSLPeerUnverifiedException) {
				 errorMessage = ResourceUtil.getStringById(R.string.INVALID_CERTIFICATION);
			} else {
				 errorMessage = ResourceUtil.getStringById(R.string.ERROR_CONNECTION_FAILED); 
			}
		} else if (TimeoutError.class.isInstance(volleyError)) {
			errorMessage = ResourceUtil.getStringById(R.string.ERROR_CONNECTION_FAILED);
		} else if (SLDLogonException.class.isInstance(volleyError)) {
			errorMessage = volleyError.getMessage();
		} else if (volleyError.getCause() != null) {
			errorMessage = volleyError.getCause().getLocalizedMessage();
		} else {
			// -999999 is only a default that matches no branch, so an error without a response
			// uses its own message. The exception is an InternalServerError, which counts as 500.
			int statusCode = -999999;
			if (volleyError.networkResponse != null) {
				statusCode = volleyError.networkResponse.statusCode;
			} else if (InternalServerError.class.isInstance(volleyError)) {
				statusCode = 500;
			}

			if (statusCode == -1) {
				errorMessage = ResourceUtil.getStringById(R.string.ERROR_CONNECTION_FAILED);
			} else if (statusCode == 401) {
				// The body is decoded as UTF-8 and read by parseErrorCode. -900002 and -900001
				// select their own strings. Any other code, or a failure such as missing data,
				// gives INTERNAL_SERVER_ERROR.
				try {
					String reposonseData = null;
					String reason = null;
					try {
						reposonseData = new String(volleyError.networkResponse.data, "UTF-8");
						reason = parseErrorCode(reposonseData);
						if (reason.equals("-900002")) {
							errorMessage = ResourceUtil.getStringById(R.string.INVALID_LISENCE_TYPE);
						} else if (reason.equals("-900001")) {
							errorMessage = ResourceUtil.getStringById(R.string.INVALID_INSTALLNO);
						} else {
							errorMessage = ResourceUtil.getStringById(R.string.INTERNAL_SERVER_ERROR);
						}
					} catch (JSONException jEx) {
						errorMessage = ResourceUtil.getStringById(R.string.INTERNAL_SERVER_ERROR);
					}
				} catch (Exception paEx) {
					errorMessage = ResourceUtil.getStringById(R.string.INTERNAL_SERVER_ERROR);
				}
			} else if (statusCode == 403) {
				errorMessage = this.getString(R.string.ERROR_CONNECTION_FAILED);
			} else if (statusCode == 500) {
				// Example: an InternalServerError with no response and message m yields the
				// connection-failed text, a newline, then m. With an empty message only the first
				// line remains.
				StringBuilder builder = new StringBuilder(this.getString(R.string.ERROR_CONNECTION_FAILED));
				if (!TextUtils.isEmpty(volleyError.getMessage())) {
					builder.append("\n");
					builder.append(volleyError.getMessage());
				}
				errorMessage = builder.toString();
			} else if (statusCode == 404) {
				// falls back to the generic login failure message
			} else {
				errorMessage = volleyError.getMessage();
			}
		}
		// A null or empty result, as for 404, becomes the LOGIN_FAILED_TITLE text.
		return TextUtils.isEmpty(errorMessage) ? ResourceUtil.getStringById(R.string.LOGIN_FAILED_TITLE) : errorMessage;
	}

	@Override
	public void showDialogFragment(DialogFragment paramDialogFragment) {
		// Removing the old "dialog" fragment in the transaction that shows the new one keeps at
		// most one such dialog. show() commits it, and any exception it throws, for example after
		// state is saved, is only logged.
		FragmentManager localFragmentManager = getSupportFragmentManager();
		Fragment localFragment = localFragmentManager.findFragmentByTag("dialog");
		FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();

		if (localFragment != null) {
			localFragmentTransaction.remove(localFragment);
		}

		try {
			paramDialogFragment.show(localFragmentTransaction, "dialog");
		} catch (Exception e) {
			Logger.error(e, e.getMessage());
		}
	}

	/**
	 * Pre, post and success calls reach BaseActivity's listener through super.getDataListener(),
	 * since getDataListener() here returns this object. Failures show a login error dialog
	 * instead, and each failure throwable is expected to be a VolleyError.
	 */
	private final DataAccessListener dataAccessListener = new DataAccessListener() {
		@Override
		public void onPreDataAccess(CancellableDataAccess cancellableDataAccess) {
		}

		@Override
		public void onPreDataAccess() {
			LogonActivity.super.getDataListener().onPreDataAccess();
		}

		@Override
		public void onPostDataAccess(CancellableDataAccess cancellableDataAccess) {
		}

		@Override
		public void onPostDataAccess() {
			LogonActivity.super.getDataListener().onPostDataAccess();
		}

		@Override
		public void onDataAccessSuccess(CancellableDataAccess cancellableDataAccess) {
			LogonActivity.super.getDataListener().onDataAccessSuccess(cancellableDataAccess);

			
		}

		@Override
		public void onDataAccessFailed(final CancellableDataAccess dataAccess, final Throwable throwable) {
			this.showFailure(dataAccess, (VolleyError) throwable);
		}

		private void showFailure(CancellableDataAccess dataAccess, VolleyError throwable) {
			// The alert cannot be cancelled, and its button listener is empty.
			DialogFragment errorFragment = AlertDialogFragment.create(ResourceUtil.getStringById(R.string.LOGIN_FAILED_TITLE),
					getErrorMessage(throwable),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						}
					}, false);
			errorFragment.setCancelable(false);
			showDialogFragment(errorFragment);
		}

	};

	/**
	 * Passing the held fragment again only shows it. A different one first removes the old
	 * fragment in its own commit, then is added through replaceFragment without a back stack
	 * entry.
	 */
	public void setLogonFragment(LogonFragment logonFragment) {
		if ((this.logonFragment != null) && (this.logonFragment == logonFragment)) {
			showSingleFragment(logonFragment);
			return;
		} else if (this.logonFragment != null) {
			this.transaction = getSupportFragmentManager().beginTransaction();
			this.transaction.remove(this.logonFragment);
			this.transaction.commit();
		}
		this.logonFragment = logonFragment;
		this.replaceFragment(this.logonFragment);

	}

	/**
	 * The back stack entry is named after the fragment's class, so popBackStackTo with that class
	 * name returns to the state before it.
	 */
	public final void showFragment(Fragment fragment) {
		this.transaction = getSupportFragmentManager().beginTransaction();
		this.transaction.add(R.id.fragments, fragment);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			this.transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		}
		this.transaction.addToBackStack(fragment.getClass().getName());
		this.transaction.commit();
	}

	/**
	 * Adds like showFragment but records no back stack entry. It uses commitAllowingStateLoss, so
	 * it still commits after the activity state is saved.
	 */
	public final void replaceFragment(Fragment fragment) {
		this.transaction = getSupportFragmentManager().beginTransaction();
		this.transaction.add(R.id.fragments, fragment);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			this.transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		}
		this.transaction.commitAllowingStateLoss();
	}

	/**
	 * An entry is recorded even when the fragment is null or not added, so a later back press
	 * undoes an empty transaction.
	 */
	public void hideSingleFragment(Fragment fragment) {
		this.transaction = getSupportFragmentManager().beginTransaction();
		if ((fragment != null) && (fragment.isAdded())) {
			this.transaction.hide(fragment);
		}
		this.transaction.addToBackStack("Make single hide operation");
		this.transaction.commit();
	}

	public void showSingleFragment(Fragment fragment) {
		this.transaction = getSupportFragmentManager().beginTransaction();
		if ((fragment != null) && (fragment.isAdded())) {
			this.transaction.show(fragment);
		}
		this.transaction.addToBackStack("Make single show operation");
		this.transaction.commit();
	}

	/**
	 * POP_BACK_STACK_INCLUSIVE also pops the entry named paramString, not just the entries above
	 * it.
	 */
	public final void popBackStackTo(String paramString) {
		getSupportFragmentManager().popBackStack(paramString, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void onLogonFailedConfirmed() {
		showSingleFragment(this.logonFragment);
	}

	/**
	 * Pops only the top entry, and does it immediately.
	 */
	public final void popAllFragments() {
		getSupportFragmentManager().popBackStackImmediate();
	}

	@Override
	public void onSessionReset() {

	}

	@Override
	protected View getContentView() {
		return null;
	}

	public void initAndClear() {
		finishOtherActivities();
		AppContext.getDocumentFragment();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		/**
		 * Reset the session when the last back is pressed.
		 */
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			onSessionReset();
			// onSessionReset does nothing in this class, so the real effect here is the
			// application's onTerminate.
			AppContext.getApplication().onTerminate();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logon_layout);
		initAndClear();
		// full screen on Android 5.0 and later
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		showLoadingFragment(transaction);
	}

	public void showLoadingFragment(FragmentTransaction transaction) {
		findViewById(R.id.fragments).getRootView();

		FragmentManager m = getSupportFragmentManager();
		// A new transaction is begun here; the LoadingFragment goes on the back stack so that back
		// removes it.
		transaction = m.beginTransaction();
		transaction.add(R.id.fragments, new LoadingFragment());
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public DataAccessListener getDataListener() {
		return this.dataAccessListener;
	}

	/**
	 * Finish All the activities if its not an instance of LogonActivity class.
	 */
	public void finishOtherActivities() {
		for (Activity activity : AppContext.getApplication().activities) {
			if (!(activity instanceof LogonActivity)) {
				activity.finish();
			}
		}
	}
}
