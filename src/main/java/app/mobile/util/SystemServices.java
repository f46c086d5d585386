/*
 * Static access to Android system services and device state through the application context held
 * by AppContext, so callers need no activity. It covers the inflater, input method and search
 * services, network presence and Wi-Fi checks, a fingerprint manager ready for authentication, and
 * whether this app's process runs in the background.
 */
package app.mobile.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.SearchManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import app.mobile.android.AppContext;

import java.util.List;

public class SystemServices {
    public static LayoutInflater getLayoutInflater() {
        return (LayoutInflater) SystemServices.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static InputMethodManager getInputMethodManager() {
        return (InputMethodManager) SystemServices.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static SearchManager getSearchManager() {
        return (SearchManager) SystemServices.getSystemService(Context.SEARCH_SERVICE);
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo netInfo = getActiveNetworkInfo();
        // True whenever the connectivity service reports any active network.
        return netInfo != null;
    }

    public static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = SystemServices.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        int netType = info.getType();
        // Only the active network counts, so Wi-Fi is reported false while another network type is
        // the active one.
        return netType == ConnectivityManager.TYPE_WIFI;
    }

    public static FingerprintManager getFingerprintManager(Context context) {
        // Returns null unless the device has the fingerprint feature, runs API level 23 or later,
        // has the hardware and has at least one enrolled fingerprint; callers must check for null.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
            if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                return fingerprintManager;
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    public static boolean isAppInBackground(Context context) {

        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> services = activityManager
                .getRunningAppProcesses();

        for (RunningAppProcessInfo appProcess : services) {
            // The app's own process is found by matching the package name; if it is absent from
            // the list, the result is false.
            if (appProcess.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_BACKGROUND counts; any other importance level gives false.
                return appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }

    public static Object getSystemService(String name) {
        return AppContext.getApplication().getSystemService(name);
    }

}
