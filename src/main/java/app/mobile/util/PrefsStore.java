package app.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.mobile.android.AppContext;
import b1.mobile.mbo.login.SessionSettings;

/**
 * Wrapper around shared preferences. Depending on the constructor,
 * it works on the application's default preferences or on a
 * named preferences area.
 */
public final class PrefsStore {
    private SharedPreferences prefs;
    /**
     * Stays null when the store is built from a SharedPreferences. Nothing reads it after
     * construction, so that variant needs no context.
     */
    private Context context;
    private String prefName;


    /**
     * Always opens the named preferences area derived from
     * the session settings; the flag is not evaluated.
     */
    public PrefsStore(Context context, boolean useNamedPrefs) {
        this.context = context;
        this.prefs = openNamedPreferences();
    }


    /**
     * Call this variant to allow use of a named
     * preferences area defined by the caller.
     */
    public PrefsStore(Context context, String prefsAreaName) {
        this.context = context;
        this.prefName = prefsAreaName;
        this.prefs = openPreferences();
    }

    /**
     * Common constructor for shared preferences.
     */
    public PrefsStore(Context context) {
        this.context = context;
        this.prefs = openPreferences();
    }

    public PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Returns the default shared preferences when the context is the
     * application, otherwise the named preferences area.
     */
    private SharedPreferences openPreferences() {
        // This is an identity comparison. Only the application object itself gets the default
        // preferences; an activity or any other context of the same app gets the named area.
        if (AppContext.getInstance().getApplication() == context) {
            // Default shared preferences for the application
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        // User's named preferences
        if (prefName == null) {
            // SessionSettings.instance must be set here. Once assigned, the name never changes for
            // this store.
            prefName = SessionSettings.instance.buildCacheKey();
        }
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Returns the named preferences area, taking the name from the
     * session settings when none was given.
     */
    private SharedPreferences openNamedPreferences() {
        if (prefName == null) {
            prefName = SessionSettings.instance.buildCacheKey();
        }
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public Float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public String getString(String key) {
        // A missing key gives "". A value stored under the key with another type throws
        // ClassCastException.
        return prefs.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean getBooleanDefaultFalse(String key) {
        return prefs.getBoolean(key, false);
    }


    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, reporting
     * no result.
     */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
