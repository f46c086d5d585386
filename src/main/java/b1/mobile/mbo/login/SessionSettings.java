/*
 * Keeps the login session in one shared object reached through static accessors, backed by app
 * preferences and a secure credential store. load fills that object from preferences and, when SSO
 * is on, derives SSO host and path from the server host; save writes the same fields back and then
 * stores user code and session key securely. getServerAddress and getServerPath switch between SSO
 * and direct values on each call. The few instance methods act on the same object, reached through
 * the public instance field.
 */
package b1.mobile.mbo.login;

import android.content.Context;
import android.text.TextUtils;

import app.mobile.http.agent.DemoServerConfig;
import app.mobile.util.AppPreferences;
import app.mobile.util.SecureStore;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;

public class SessionSettings {
    /**
     * Class initialization runs load, which returns the holder's object, so this field and every
     * static accessor share one instance.
     */
    public static SessionSettings instance = SessionSettings.load();

    private String userCode;
    private String companyDb;
    private String serverUrl;
    private Boolean ssoEnabled = false;
    private String serverHost;
    private String serverVersion;
    private String sessionKey;
    private String databaseType;
    private String locale;
    private String userName;
    private String displayName;
    private Boolean loggedIn = false;
    private String touchable;
    private String ssoHost;
    private String ssoPath;
    private Boolean validated = false;
    private boolean connected = false;
    private SessionSettings() {
    }

    /**
     * Each field is read from one preference and save writes it back to the same one, so a field's
     * stored key is the preference named here, not one matching the field's name; calling load
     * again refreshes the existing object rather than creating a new one.
     */
    public static SessionSettings load() {
        AppPreferences prefs = AppPreferences.getInstance();

        InstanceHolder.instance.userCode = prefs.getUserName();
        InstanceHolder.instance.companyDb = prefs.getServerAddress();
        InstanceHolder.instance.serverUrl = prefs.getServerPort();
        InstanceHolder.instance.ssoEnabled = prefs.isDemoMode();
        InstanceHolder.instance.serverHost = prefs.getDemoServerName();
        InstanceHolder.instance.serverVersion = prefs.getDbInstance();
        InstanceHolder.instance.databaseType = prefs.getDbInstanceId();
        InstanceHolder.instance.locale = prefs.getLocalPath();
        InstanceHolder.instance.userName = prefs.getCompanyDb();
        InstanceHolder.instance.displayName = prefs.getCompanyName();
        InstanceHolder.instance.loggedIn = prefs.isOd();
        InstanceHolder.instance.touchable = prefs.getEnableDomainUser();
        // connected is loaded here but save does not write it back.
        InstanceHolder.instance.connected = prefs.isTouchIdEnabled();
        // ssoHost and ssoPath are otherwise only set through their setters, so enabling SSO later
        // without them leaves the previous values in use.
        if (InstanceHolder.instance.ssoEnabled) {
            InstanceHolder.instance.ssoHost = DemoServerConfig.getServer(InstanceHolder.instance.serverHost);
            InstanceHolder.instance.ssoPath = DemoServerConfig.getPort(InstanceHolder.instance.serverHost);
        }

        return InstanceHolder.instance;
    }


    public static void setSsoEnabled(Boolean ssoEnabled) {
        InstanceHolder.instance.ssoEnabled = ssoEnabled;
    }

    public static void setUserCode(String userCode) {
        InstanceHolder.instance.userCode = userCode;
    }

    public static void save() {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setUserName(InstanceHolder.instance.userCode);
        prefs.setServerAddress(InstanceHolder.instance.companyDb);
        prefs.setServerPort(InstanceHolder.instance.serverUrl);
        prefs.setDemoMode(InstanceHolder.instance.ssoEnabled);
        prefs.setDemoServerName(InstanceHolder.instance.serverHost);
        prefs.setDbInstance(InstanceHolder.instance.serverVersion);
        prefs.setDbInstanceId(InstanceHolder.instance.databaseType);
        prefs.setLocalPath(InstanceHolder.instance.locale);
        prefs.setCompanyDb(InstanceHolder.instance.userName);
        prefs.setCompanyName(InstanceHolder.instance.displayName);
        prefs.setOdEnabled(InstanceHolder.instance.loggedIn);
        prefs.setEnableDomainUser(InstanceHolder.instance.touchable);
        // Runs last so the secure store gets the userCode and sessionKey held at save time;
        // sessionKey and validated are not written to preferences.
        SessionSettings.cacheCredentials();
    }

    public static void setLoggedIn(Boolean loggedIn) {
        InstanceHolder.instance.loggedIn = loggedIn;
    }

    public static void setSessionKey(String sessionKey) {
        InstanceHolder.instance.sessionKey = sessionKey;
    }

    public static String getUserCode() {
        return InstanceHolder.instance.userCode;
    }

    public static void setValidated(Boolean validated) {
        InstanceHolder.instance.validated = validated;
    }

    public static void setCompanyDb(String companyDb) {
        InstanceHolder.instance.companyDb = companyDb;
    }

    public static String getSessionKey() {
        return InstanceHolder.instance.sessionKey;
    }

    public static void setServerUrl(String serverUrl) {
        InstanceHolder.instance.serverUrl = serverUrl;
    }

    public static String getServerAddress() {
        // With SSO on, the value derived from serverHost in load or set by setSsoHost replaces
        // companyDb.
        return isSsoEnabled() ? InstanceHolder.instance.ssoHost : InstanceHolder.instance.companyDb;
    }

    public static void setServerHost(String serverHost) {
        InstanceHolder.instance.serverHost = serverHost;
    }

    public static String getServerPath() {
        return isSsoEnabled() ? InstanceHolder.instance.ssoPath : InstanceHolder.instance.serverUrl;
    }

    public static void setServerVersion(String serverVersion) {
        InstanceHolder.instance.serverVersion = serverVersion;
    }

    public static Boolean isSsoEnabled() {
        return InstanceHolder.instance.ssoEnabled;
    }

    public static void setDatabaseType(String databaseType) {
        InstanceHolder.instance.databaseType = databaseType;
    }

    public static String getServerHost() {
        return InstanceHolder.instance.serverHost;
    }

    public static void setLocale(String locale) {
        InstanceHolder.instance.locale = locale;
    }

    public static String getServerVersion() {
        return InstanceHolder.instance.serverVersion;
    }

    public static void setUserName(String userName) {
        InstanceHolder.instance.userName = userName;
    }

    public static String getDatabaseType() {
        return InstanceHolder.instance.databaseType;
    }

    public static void setDisplayName(String displayName) {
        // Null becomes empty so getFullUserName falls back to the user name.
        if (displayName == null) {
            displayName = "";
        }
        InstanceHolder.instance.displayName = displayName;
    }

    public static String getLocale() {
        return InstanceHolder.instance.locale;
    }

    public static void setTouchable(String touchable) {
        InstanceHolder.instance.touchable = touchable;
    }

    public static String getUserName() {
        return InstanceHolder.instance.userName;
    }

    public static void setSsoHost(String ssoHost) {
        InstanceHolder.instance.ssoHost = ssoHost;
    }


    public static String getFullUserName() {
        // For displayName "Sales" and userName "u1" this gives "Sales (u1)"; an empty or null
        // displayName gives just "u1".
        if (TextUtils.isEmpty(InstanceHolder.instance.displayName)) {
            return InstanceHolder.instance.userName;
        } else {
            return String.format("%s (%s)", InstanceHolder.instance.displayName, InstanceHolder.instance.userName);
        }
    }

    public static void setSsoPath(String ssoPath) {
        InstanceHolder.instance.ssoPath = ssoPath;
    }

    public static Boolean isLoggedIn() {
        return InstanceHolder.instance.loggedIn;
    }

    public static boolean isTouchable() {
        // Only the exact string "true" counts; null or empty gives false.
        return StringUtils.isEmpty(InstanceHolder.instance.touchable) ? false : InstanceHolder.instance.touchable.equals("true");
    }

    public static Boolean isValidated() {
        return InstanceHolder.instance.validated;
    }

    public static String getCompanyDb() {
        return InstanceHolder.instance.companyDb;
    }

    public static String getServerUrl() {
        return InstanceHolder.instance.serverUrl;
    }

    private static void cacheCredentials() {
        SecureStore.getInstance().saveCredentials(InstanceHolder.instance.userCode, InstanceHolder.instance.sessionKey);
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected(Context context) {
        // Also needs a fingerprint manager from the system, so the flag alone is not enough.
        return connected && SystemServices.getFingerprintManager(context) != null;
    }

    public String getLoginUserCode() {
        // When logged in or touchable, the server's user code from Connect is used instead of the
        // locally stored one.
        return loggedIn || isTouchable() ?
                Connect.getInstance().sboUserCode : userCode;
    }

    public String buildCacheKey() {
        // Only validated sessions get a key, formed as StringUtils.getHost(companyDb), userCode
        // and userName joined by underscores; otherwise null.
        if (validated)
            return StringUtils.getHost(companyDb) + "_" + userCode + "_" + userName;
        return null;
    }

    // Lazily created singleton holder
    private static class InstanceHolder {
        /**
         * Created when the holder class is first touched, which happens during load at class
         * initialization.
         */
        private final static SessionSettings instance = new SessionSettings();
    }
}
