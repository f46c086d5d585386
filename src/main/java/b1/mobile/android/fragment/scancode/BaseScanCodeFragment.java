/*
 * Shows a camera preview and passes decoded barcode text to an IDataChangeListener. The camera is
 * opened through TorchController once a preview surface exists: onResume opens it at once if the
 * surface is already there, and otherwise registers this fragment as the surface callback so that
 * surfaceCreated opens it. After the camera opens, a CaptureActivityHandler is created. Decoded
 * results arrive in handleDecode, which beeps, resets the inactivity timer and hands the text on.
 * onPause stops decoding and closes the camera, and setForceBlock pauses or resumes the preview
 * and the delivery of results.
 */
package b1.mobile.android.fragment.scancode;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.BaseMainActivity;
import app.mobile.android.fragment.BaseFragment;
import b1.service.mobile.android.R;
import b1.mobile.zxing.camera.TorchController;
import b1.mobile.zxing.BeepManager;
import b1.mobile.zxing.decoding.CaptureActivityHandler;
import b1.mobile.zxing.decoding.InactivityTimer;
import b1.mobile.zxing.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

public class BaseScanCodeFragment extends  BaseFragment implements SurfaceHolder.Callback, IDataChangeListener {
    private CaptureActivityHandler handler;
    private boolean hasSurface;
    private BeepManager beepManager;
    private View contentView;
    private InactivityTimer inactivityTimer;

    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    protected String getTitle() {
        return "";
    }

    public ViewfinderView viewfinderView;
    /**
     * While this is true, handleDecode drops results and the preview stays stopped; only
     * setForceBlock changes it.
     */
    private boolean forceBlock = false;
    private Handler notifyHandler = null;
    private BaseMainActivity mainActivity;
    public IDataChangeListener iDataChangeListener;

    public BaseScanCodeFragment() {
    }

    public BaseScanCodeFragment(IDataChangeListener changeListener) {
        this.iDataChangeListener = changeListener;
    }

    public void drawViewfinder() {
        this.viewfinderView.drawViewfinder();
    }

    public CaptureActivityHandler getHandler() {
        return this.handler;
    }

    public int getLayoutResId() {
        return R.layout.base_scan_code_layout;
    }

    public ViewfinderView getViewfinderView() {
        return this.viewfinderView;
    }

    public void handleDecode(Result obj, Bitmap barcode) {
        // Blocked results return before the beep, so a paused scanner stays silent.
        if (forceBlock)
            return;
        this.beepManager.playBeep();
        this.inactivityTimer.onActivity();
        // The decoded text is sent as the data and this fragment as the sender; if no listener is
        // set, the result is discarded.
        this.onDataChanged(obj.getText(), this);
    }

    protected void initCamera(SurfaceHolder surfaceHolder) {
        // If opening the camera throws, the failure is logged and shown to the user, and no
        // new CaptureActivityHandler is created.
        try {
            TorchController.getInstance().openCamera(surfaceHolder);
        } catch (IOException e) {
            reportCameraError(e);
            return;
        } catch (RuntimeException e) {
            reportCameraError(e);
            return;
        }
        // Reached only when openCamera returned normally, so a handler exists only alongside an
        // open camera, and getHandler returns null until then.
        this.handler = new CaptureActivityHandler(this, this.decodeFormats,
                this.characterSet);
    }

    private void reportCameraError(Exception e) {
        Log.e("BaseScanCodeFragment", "Unable to open the camera", e);
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Unable to open the camera", Toast.LENGTH_LONG).show();
        }
    }

    public void initContentView(View contentView) {
        super.initContentView(contentView);
        this.contentView = contentView;
        this.viewfinderView = ((ViewfinderView) contentView
                .findViewById(R.id.viewfinder_view));
        // Uses the activity stored in onAttach, so the content view must be initialized after
        // attachment. Resetting hasSurface makes the first onResume wait for surfaceCreated.
        this.inactivityTimer = new InactivityTimer(this.mainActivity);
        this.hasSurface = false;
    }

    public boolean isForceBlock() {
        return this.forceBlock;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (BaseMainActivity)context;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.beepManager = new BeepManager(getActivity());
        // TorchController is initialized here, before onResume uses getInstance to open the
        // camera.
        TorchController.init(getContext());
    }


    public void onDataChanged(Object data, Object sender) {
        if(this.iDataChangeListener != null)
            this.iDataChangeListener.onDataChanged(data, sender);
    }

    public void onDestroy() {
        this.handler = null;
        this.inactivityTimer.shutdown();
        if (this.notifyHandler != null) {
            this.notifyHandler = null;
        }
        super.onDestroy();
    }

    public void onPause() {
        // Decoding stops before the camera closes; the handler is still null if the camera never
        // opened.
        if (this.handler != null) {
            this.handler.stopDecoding();
        }
        TorchController.getInstance().closeCamera();
        super.onPause();
    }

    public void onResume()
    {
        super.onResume();
        SurfaceView localSurfaceView = (SurfaceView) this.contentView
                .findViewById(R.id.preview_view);
        SurfaceHolder localSurfaceHolder = localSurfaceView.getHolder();
        // If the surface survived the pause, the camera reopens right away; otherwise opening
        // waits for the surfaceCreated callback.
        if (this.hasSurface) {
            initCamera(localSurfaceHolder);
        } else {
            localSurfaceHolder.addCallback(this);
            localSurfaceHolder.setType(3);
        }
        this.decodeFormats = null;
        this.characterSet = null;
    }

    public void setForceBlock(boolean forceBlock) {
        this.forceBlock = forceBlock;
        if (forceBlock) {
            TorchController.getInstance().stopPreview();
            this.viewfinderView.pauseScan();
        } else {
            TorchController.getInstance().startPreview();
            this.viewfinderView.resumeScan();
            // Decoding restarts only if a handler was created, which means the camera opened.
            if (this.handler != null)
                this.handler.restartDecoding();
        }
    }

    public void setiDataChangeListener(IDataChangeListener parent) {
        this.iDataChangeListener = parent;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps the camera from being opened twice for the same surface; surfaceDestroyed
        // clears it so the next onResume waits for a new surface.
        if (!this.hasSurface) {
            this.hasSurface = true;
            initCamera(holder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        this.hasSurface = false;
    }
}
