/*
 * Reads and writes app settings under fixed keys through one lazily created instance. Its
 * PrefsStore is built from the application, so it uses the default shared preferences, and string
 * getters return "" for missing keys because PrefsStore.getString defaults to it. The touch ID
 * flag instead lives in a separate preferences file named from the server host, user name and
 * company database, so it follows whichever of those are currently stored.
 */
package app.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.mobile.android.AppContext;
import app.mobile.android.Application;

public class AppPreferences {
    private PrefsStore prefs;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AppPreferences instance;

    /**
     * The constructor is public, so direct construction gives a separate instance over the same
     * default preferences.
     */
    public AppPreferences() {
        Application app = AppContext.getInstance().getApplication();
        prefs = new PrefsStore(app);
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences();
                }
            }
        }
        return instance;
    }

    public boolean isDemoMode() {
        return prefs.getBooleanDefaultFalse("pref_demo");
    }

    public void setDemoMode(boolean value) {
        prefs.putBoolean("pref_demo", value);
    }

    public boolean isOd() {
        return prefs.getBooleanDefaultFalse("pref_od");
    }

    public void setOdEnabled(boolean od) {
        prefs.putBoolean("pref_od", od);
    }

    public String getUserName() {
        return prefs.getString("pref_user_name").trim();
    }

    public void setUserName(String value) {
        prefs.putString("pref_user_name",value);
    }

    public String getLocalPath() {
        return prefs.getString("pref_local_path").trim();
    }

    public void setLocalPath(String value) {
        prefs.putString("pref_local_path", value);
    }

    public String getDemoServerName() {
        // Removes every space, not just the ends: "demo server" becomes "demoserver".
        return prefs.getString("pref_demo_server_name").replace(" ","");
    }

    public void setDemoServerName(String value) {
        prefs.putString("pref_demo_server_name", value);
    }

    public String getServerAddress() {
        return prefs.getString("pref_server_address").replace(" ", "");
    }

    public void setServerAddress(String value) {
        prefs.putString("pref_server_address", value);
    }

    public String getServerPort() {
        return prefs.getString("pref_server_port");
    }

    public void setServerPort(String value) {
        prefs.putString("pref_server_port", value);
    }

    public String getDbInstanceId() {
        return prefs.getString("pref_db_instance_id");
    }

    public void setDbInstanceId(String value) {
        prefs.putString("pref_db_instance_id", value);
    }

    public String getDbInstance() {
        return prefs.getString("pref_db_instance");
    }

    public void setDbInstance(String value) {
        prefs.putString("pref_db_instance", value);
    }

    public String getCompanyDb() {
        return prefs.getString("pref_companydb");
    }

    public void setCompanyDb(String value) {
        prefs.putString("pref_companydb", value);
    }

    public String getCompanyName() {
        return prefs.getString("pref_company_name");
    }

    public void setCompanyName(String value) {
        prefs.putString("pref_company_name", value);
    }

    public String getEnableDomainUser() {
        // The flag is kept as text, and a missing key reads as "false".
        return prefs.getString("pref_enable_domain_user", "false");
    }

    public void setEnableDomainUser(String value) {
        prefs.putString("pref_enable_domain_user", value);
    }

    public String getPreferenceFileName() {
        return StringUtils.getHost(getServerAddress()) + "_" +
                getUserName() + "_" +
                getCompanyDb();
    }

    public void setTouchIdEnable(String value) {
        // Opens the file for the current server, user and company on each call. The value must
        // therefore be written after those are set, and it is not seen once any of them changes.
        SharedPreferences sharedPreferences = AppContext.getInstance().getApplication().getSharedPreferences(getPreferenceFileName(), Context.MODE_PRIVATE);
        PrefsStore preferences = new PrefsStore(sharedPreferences);
        preferences.putString("pref_touch_id_enable", value);
    }

    public String getTouchIdEnable() {
        SharedPreferences sharedPreferences = AppContext.getInstance().getApplication().getSharedPreferences(getPreferenceFileName(), Context.MODE_PRIVATE);
        PrefsStore preferences = new PrefsStore(sharedPreferences);
        return preferences.getString("pref_touch_id_enable");
    }

    public String getTouchIdEnableOrDefault() {
        // An empty or missing value reads as "false"; the stored value is read twice.
        return TextUtils.isEmpty(getTouchIdEnable()) ? "false" : getTouchIdEnable();
    }

    public boolean isTouchIdEnabled() {
         // Any value other than "true" in any letter case, such as "yes", counts as disabled.
         return getTouchIdEnableOrDefault().equalsIgnoreCase("true");
    }
}
