package app.mobile.android.fragment;

import android.content.Intent;

/**
 * CameraLauncher passes request code 0 and calls afterCameraOpened even when no camera app was
 * found.
 */
public interface CameraCallback {
	/**
	 * Launch the camera
	 * @param takePictureIntent the intent to launch the camera
	 * @param i the code to start the camera with
	 */
	void startCamera(Intent takePictureIntent, int i);
	
	/**
	 * Called once launching the camera has been attempted
	 */
	void afterCameraOpened();
}
