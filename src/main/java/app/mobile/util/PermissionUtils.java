/*
 * Reports whether runtime permissions are granted by checking the application context from
 * AppContext. Features that need two permissions pass only when both are granted. openAppSettings
 * sends the user to the app's system details screen.
 */
package app.mobile.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import app.mobile.android.AppContext;

public class PermissionUtils {

    public static void openAppSettings(FragmentActivity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Request code 0 is what the activity's onActivityResult receives when the user comes
        // back.
        activity.startActivityForResult(intent, 0);
    }

    public static boolean hasWriteStoragePermission() {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasStoragePermissions(Context context) {
        return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasPermission(String permission) {
        // checkCallingOrSelfPermission also counts the calling process's grants when invoked
        // during an IPC call.
        return AppContext.getApplication().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCalendarPermissions() {
        return hasPermission(Manifest.permission.READ_CALENDAR) && hasPermission(Manifest.permission.WRITE_CALENDAR);
    }

    public static boolean hasCameraPermission() {
        return hasPermission(Manifest.permission.CAMERA);
    }

    public static boolean hasLocationPermissions() {
        // Coarse location alone is not enough; fine location must be granted too.
        return hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
