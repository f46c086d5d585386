/*
 * Builds intents for viewing images, dialing, texting, mailing and opening the app's settings
 * page. Most builders return null when their input is empty, missing or fails to build.
 * startActivitySafely ignores a null intent, so a builder's result can be passed straight to it.
 */
package app.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import b1.service.mobile.android.R;

import java.io.File;
import java.util.List;

public class IntentUtils {

    public static Intent localImageIntent(String filePath) {
        Intent intent = null;
        if (!StringUtils.isEmpty(filePath)) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + filePath), "image/*");
        }
        return intent;
    }

    public static Intent appSettingsIntent(Activity fromActivity) {
        try {
            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + fromActivity.getPackageName()));
            settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK lets the settings screen start in its own task.
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return settingsIntent;
        } catch (Exception e) {
            // A null result is accepted by startActivitySafely, which then does nothing.
            return null;
        }
    }

    public static void startActivitySafely(Intent intent, Activity fromActivity) {
        if (intent != null) {
            PackageManager mgr = fromActivity.getPackageManager();
            // Querying resolvers first turns "no app can handle this" into a short
            // OPERATION_FAILURE toast instead of an exception; any exception thrown while starting
            // is swallowed silently.
            List<ResolveInfo> list = mgr.queryIntentActivities(intent, 0);
            if (list.size() > 0) {
                try {
                    fromActivity.startActivity(intent);
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(fromActivity, R.string.OPERATION_FAILURE, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the native image viewer for the file.
     */
    public static Intent imageViewIntent(File file, Context context) {
        Intent intent = null;
        if (file != null && file.exists()) {
            // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with
            // this authority, the package name plus ".FileProvider", is declared and covers the
            // file's directory.
            String authority = context.getPackageName() + ".FileProvider";
            intent = new Intent(Intent.ACTION_VIEW);
            // The read grant lets the receiving viewer open the content URI; setFlags replaces any
            // earlier flags.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, authority, file);
            intent.setDataAndType(contentUri, "image/*");
        }
        return intent;
    }

    public static Intent dialIntent(final String number) {
        Intent dialIntent = null;
        if (!StringUtils.isEmpty(number)) {
            // ACTION_DIAL only opens the dialer with the number filled in, without placing the
            // call.
            dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        }
        return dialIntent;
    }

    public static Intent smsIntent(final String mobileNumber) {
        Intent smsIntent = null;
        if (!StringUtils.isEmpty(mobileNumber)) {
            // The number is appended to "smsto:" without encoding.
            Uri sms_uri = Uri.parse("smsto:" + mobileNumber);
            smsIntent = new Intent(Intent.ACTION_SENDTO, sms_uri);
        }
        return smsIntent;
    }

    public static Intent mailIntent(final String address) {
        Intent mailIntent = null;
        if (!StringUtils.isEmpty(address)) {
            mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        }
        return mailIntent;
    }
}
