/*
 * Holds the app-wide wiring in one lazily created singleton: the application object, the resource,
 * layout, string and colour providers, the list and fragment factories, the data session, the
 * offline flag, the user name and a cached typeface. An application subclass fills it at start-up
 * through the instance setters. Most other code reads it through static getters that forward to
 * getInstance(). Any getter called before its setter has run returns null, or false and 0 for the
 * flag and theme id.
 */
package app.mobile.android;

import android.graphics.Typeface;

import app.mobile.android.fragment.FragmentDetailSource;
import b1.mobile.android.fragment.document.DocumentFragmentFactory;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.dao.greendao.DaoSession;

import java.util.HashMap;
import java.util.Map;

public class AppContext {

	/**
	 * Holder idiom: the JVM creates the instance only when InstanceHolder is first touched through
	 * getInstance(), and class initialisation guarantees that creation happens once.
	 */
	private static class InstanceHolder {
		private static final AppContext instance = new AppContext();
	}

	public static AppContext getInstance() {
		return InstanceHolder.instance;
	}

	private Application application;

	private ColorScheme colorScheme;

	private AppStringProvider stringProvider;

	private Class mainClass;

	private FragmentDetailSource fragment;

	/**
	 * Static, unlike the other fields, so setDaoSession and getDaoSession bypass the singleton;
	 * the value is still shared across the whole process.
	 */
	private static DaoSession daoSession;

	private ListItemFactory commonListWidget;

	private DocumentFragmentFactory documentFragment;

	//Offline mode setting
	private boolean offlineMode = false;

	private int themeId;

	private LayoutProvider layoutProvider;

	private ResourceConfig resourceConfig;

	private boolean initialized = false;

	//Private parameters
	private String userName;
	private Map<String, String> preferences = new HashMap<String, String>();
	private Typeface typeface;

	public static void setThemeId(int themeId) {
		getInstance().themeId = themeId;
	}

	public static void setDaoSession(DaoSession daoSession) {
		AppContext.daoSession = daoSession;
	}


	public static boolean isOfflineMode() {
		return getInstance().offlineMode;
	}

	public static void setUserName(String userName) {
		getInstance().userName = userName;
	}

	public static String getUserName() {
		return getInstance().userName;
	}



	/**
	 * This is a plain field write with nothing persisted, so the flag is back to false after a
	 * process restart.
	 */
	public static void setOfflineMode(boolean
			offlineMode) {
		getInstance().offlineMode = offlineMode;
	}

	public static Application getApplication() {
		return getInstance().application;
	}

	public static int getThemeId() {
		return getInstance().themeId;
	}

	public void setColorScheme(ColorScheme colorScheme) {
		this.colorScheme = colorScheme;
	}

	public void setFragment(FragmentDetailSource fragment) {
		this.fragment = fragment;
	}

	public static ListItemFactory getCommonListWidget() {
		return AppContext.getInstance().commonListWidget;
	}

	public static DocumentFragmentFactory getDocumentFragment() {
		return AppContext.getInstance().documentFragment;
	}

	public static FragmentDetailSource getFragment() {
		return AppContext.getInstance().fragment;
	}

	public static DaoSession getDaoSession() {
		return daoSession;
	}

	/**
	 * Loads the font from the app's assets on the first call and reuses the cached object
	 * afterwards; setApplication must have run first, because getApplication() supplies the asset
	 * manager.
	 */
	public static Typeface getTypeface() {
		if (getInstance().typeface == null) {
			getInstance().typeface = Typeface.createFromAsset(getApplication().getAssets(), "font/sap.ttf");
		}
		return getInstance().typeface;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public void setDocumentFragment(DocumentFragmentFactory documentFragment) {
		this.documentFragment = documentFragment;
	}

	public void setStringProvider(AppStringProvider strings) {
		this.stringProvider = strings;
	}

	public void setCommonListWidget(ListItemFactory commonListWidget) {
		this.commonListWidget = commonListWidget;
	}

	public void setMainClass(Class mainClass) {
		this.mainClass = mainClass;
	}

	public void setLayoutProvider(LayoutProvider layoutProvider) {
		this.layoutProvider = layoutProvider;
	}

	public void setResourceConfig(ResourceConfig resourceConfig) {
		this.resourceConfig = resourceConfig;
	}

	public Class getMainClass() {
		return mainClass;
	}

	public ResourceConfig getResourceConfig() {
		return resourceConfig;
	}

	public LayoutProvider getLayoutProvider() {
		return layoutProvider;
	}

	public AppStringProvider getStringProvider() {
		return stringProvider;
	}

	public ColorScheme getColorScheme() {
		return colorScheme;
	}

}
