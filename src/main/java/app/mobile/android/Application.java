package app.mobile.android;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

/**
 * Base application class. Subclasses supply the package id and may override the storage, update
 * and ready hooks.
 */
public abstract class Application extends android.app.Application {
	public boolean  serverTimeCheckPending = true;
	public List<Activity> activities = new ArrayList<Activity>();

	// Returns "name=value" of the last cookie whose path matches the given suffix, or null.
	public String getCookieValue(String sessionUrlSuffix) {
		String sessionPair = null;
		// Assumes the default CookieHandler is a CookieManager, as ServiceApplication installs.
		// Any other handler makes this cast throw.
		for (HttpCookie cookie : ((CookieManager)CookieHandler.getDefault()).getCookieStore().getCookies()) {
			// Slashes are dropped on both sides, so the path "/svc/" matches the suffix "svc".
			if (cookie.getPath().replaceAll("/", "").equals(sessionUrlSuffix.replaceAll("/", ""))) {
				sessionPair = cookie.getName() + "=" + cookie.getValue();
			}
		}
		return sessionPair;
	}

	public abstract String getPackageId();

	/** Name of the secure-store vault (SecureStore): one per app package. */
	public String getVaultName() {
		return getPackageId();
	}

	/** Online means the network is up: reads go to the server and results are saved locally. */
	public boolean isOnline() {
		return isNetworkAvailable();
	}

	public boolean isSecureStorageEnabled() {
		return false;
	}

	public boolean isAutoUpdateEnabled() {
		return true;
	}

	public void onAppReady() {
	}

	/** Hook run when the user logs out (MainActivity.onSessionReset). */
	public void onLogout() {
	}

	/** App-wide flags; subclasses override them. */
	public boolean isBusy() {
		return false;
	}

	public boolean isLoading() {
		return false;
	}

	public boolean isAnalyticsEnabled() {
		return false;
	}

	public boolean isUdfEnabled() {
		return true;
	}

	public void registerActivity(Activity activity) {
		activities.add(activity);
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A null network info means no active network, which counts as unavailable.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public void clearCookies() {
		CookieStore cs = ((CookieManager)CookieHandler.getDefault()).getCookieStore();
		cs.removeAll();
	}


	/**
	 * Any lookup failure gives an empty string instead of throwing.
	 */
	public String getVersionName() {
		try {
			String pkName = this.getPackageName();
			String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
			return versionName;
		} catch (Exception e) {
		}
		return "";
	}
}
