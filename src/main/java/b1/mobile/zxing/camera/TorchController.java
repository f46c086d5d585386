package b1.mobile.zxing.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera for the scanner: preview on a surface, one-shot preview frames for the
 * decoder, and the torch. mode is the flash mode in effect ("torch" or "off").
 */
@SuppressWarnings("deprecation")
public final class TorchController {
    private static TorchController instance;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    public String mode = Camera.Parameters.FLASH_MODE_OFF;

    private TorchController(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new TorchController(context.getApplicationContext());
        }
    }

    public static TorchController getInstance() {
        return instance;
    }

    public static boolean isTorchAvailable() {
        return instance != null
                && instance.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /** Switches the torch off, if a camera is open, before another screen uses the camera. */
    public static void turnOff() {
        if (instance != null) {
            instance.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    public void openCamera(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        setFlashMode(mode);
    }

    public void closeCamera() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** Closes the camera and drops this controller; init makes a new one. */
    public void release() {
        closeCamera();
        if (instance == this) {
            instance = null;
        }
    }

    /** Toggles the torch and returns the flash mode now in effect. */
    public String getMode() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH.equals(mode)
                ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        return mode;
    }

    /** The next preview frame goes to handler as message what, with arg1/arg2 its width/height. */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    Camera.Size size = cam.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    private void setFlashMode(String newMode) {
        if (camera == null) {
            if (Camera.Parameters.FLASH_MODE_OFF.equals(newMode)) {
                mode = newMode;
            }
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(newMode)) {
            parameters.setFlashMode(newMode);
            camera.setParameters(parameters);
            mode = newMode;
        }
    }
}
