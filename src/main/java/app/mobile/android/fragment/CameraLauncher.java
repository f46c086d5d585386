/*
 * Starts the device camera so that it writes a photo to one fixed cache file. On Android 6.0 and
 * later, it first checks that camera and storage permissions are held. The CameraCallback does the
 * actual activity start, and afterCameraOpened is called whether or not a camera app was found.
 */
package app.mobile.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.mobile.android.AppContext;
import b1.service.mobile.android.R;
import b1.mobile.android.activity.BaseActivity;
import app.mobile.util.AlertDialogs;
import app.mobile.util.FileUtils;
import app.mobile.util.IntentUtils;
import app.mobile.util.PermissionUtils;
import app.mobile.util.ResourceUtil;

import java.io.File;

public class CameraLauncher {

	/**
	 * Every capture uses the same temp.jpg in the external cache directory, so a new photo
	 * replaces the previous one.
	 */
	public static File getTempPhotoFile() {
		return new File(FileUtils.getExternalCacheDirPath(), "temp.jpg");
	}

	/**
	 * This method may only be invoked after the camera and external storage
	 * permissions have been granted
	 */
	private static void launchCamera(CameraCallback callback) {
		Context context = AppContext.getInstance().getApplication().getApplicationContext();
		String authority = context.getPackageName() + ".FileProvider";

		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri;
		if (Build.VERSION.SDK_INT >= 24) {
			uri = FileProvider.getUriForFile(context, authority, getTempPhotoFile());
		} else {
			uri = Uri.fromFile(getTempPhotoFile());
		}
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// If no app can handle the capture intent, startCamera is skipped but afterCameraOpened
		// still runs.
		if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
			callback.startCamera(takePictureIntent, 0);
		}
		callback.afterCameraOpened();
	}

	public static void openCamera(CameraCallback callback, final Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// If either permission is missing, it shows a dialog whose button opens this app's
			// settings screen, then returns without launching; it does not request the
			// permissions. The activity must be a BaseActivity for the cast.
			if (!PermissionUtils.hasCameraPermission() || !PermissionUtils.hasWriteStoragePermission()) {
				String message = ResourceUtil.getStringById(R.string.EXTERNAL_AND_CAMERA_ACCESS);
				AlertDialogs.showDialog((BaseActivity) activity,
						AlertDialogFragment.create(ResourceUtil.getStringById(R.string.MESSAGE),
								message,
								new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						IntentUtils.startActivitySafely(IntentUtils.appSettingsIntent(activity), activity);
					}
				}, true));

				return;
			}
		}
		launchCamera(callback);
	}
}
