/*
 * Application entry point for the service app. On process start it records itself as the static
 * instance, fills AppContext with this app's providers and factories, installs a process-wide
 * cookie manager, tags the HTTP user agent and listens for locale changes. onTerminate undoes
 * this: it finishes the registered activities, clears temp files and cookies, then exits the
 * process.
 */
package app.mobile.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import b1.mobile.android.activity.MainActivity;
import app.mobile.android.fragment.LocalFragmentDetailCache;
import b1.mobile.android.fragment.document.ServiceOrderFragmentFactory;
import b1.mobile.android.widget.DocumentWidgetFactory;
import b1.mobile.mbo.login.Connect;
import app.mobile.util.CacheManager;
import app.mobile.util.DateUtils;
import app.mobile.util.FileUtils;
import b1.service.mobile.android.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Iterator;

public class ServiceApplication extends Application {

	private static ServiceApplication instance;

	public static ServiceApplication getInstance() {
		return instance;
	}

	@Override
	public String getPackageId() {
		return "b1.mobile.service.android";
	}

	@Override
	public boolean isSecureStorageEnabled() {
		return true;
	}

	@Override
	public boolean isAutoUpdateEnabled() {
		return false;
	}

	@Override
	public void onAppReady() {
		super.onAppReady();

		CacheManager.clearAll();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		// setApplication has to come first, because the FeatureFlags static initializer, triggered
		// a few lines below, reads the application from AppContext to open its preferences.
		AppContext.getInstance().setApplication(this);
		AppContext.getInstance().setMainClass(MainActivity.class);
		AppContext.getInstance().setResourceConfig(DefaultResourceConfig.getInstance());
		AppContext.getInstance().setLayoutProvider(MainLayoutProvider.getInstance());
		AppContext.getInstance().setStringProvider(ServiceAppStringProvider.getInstance());
		AppContext.getInstance().setColorScheme(BlueColorScheme.getInstance());
		AppContext.getInstance().setCommonListWidget(DocumentWidgetFactory.getInstance());
		AppContext.getInstance().setFragment(LocalFragmentDetailCache.getInstance());
		AppContext.getInstance().setDocumentFragment(ServiceOrderFragmentFactory.getInstance());

		Connect.getInstance().AddonIdentifier = "B1ServiceAndroid";
		AppContext.setThemeId(R.raw.eula);
		AppContext.setOfflineMode(FeatureFlags.isBPSeriesManualEnabled());

		// Accept all cookies.
		CookieManager manager = new CookieManager();
		// This manager becomes the JVM-wide default handler, and it is what the base class's
		// getCookieValue and clearCookies read back through CookieHandler.getDefault() and cast to
		// CookieManager.
		manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
		CookieHandler.setDefault(manager);

		String agent = System.getProperty("http.agent", "");
		if (-1 == agent.indexOf("B1Mobile")) {
			// Appends the marker to whatever agent string the system property already holds, with
			// a space between them.
			System.setProperty("http.agent", String.format("%s %s", agent, "b1mobile"));
		}

		registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		unregisterReceiver(localeReceiver);

		FileUtils.clearDirectory(FileUtils.getTempDir());

		// Finishes each activity added through registerActivity before the cookies are cleared and
		// the process exits.
		for (Iterator<Activity> itActivities = activities.iterator(); itActivities.hasNext(); ) {
			Activity activity = (Activity) itActivities.next();
			activity.finish();
		}

		clearCookies();

		System.exit(0);
	}


	/**
	 * Resets the date display format whenever the system locale changes, so the format is rebuilt
	 * after a locale change.
	 */
	private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			DateUtils.resetDateDisplayFormat();
		}
	};


}
