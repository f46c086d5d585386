/*
 * Splits the scan loop over two threads: this handler runs on the main looper and keeps the state,
 * while a HandlerThread named "decode" runs zxing. restartDecoding starts the preview and asks
 * TorchController for one frame, delivered to decodeHandler as DECODE; decode posts
 * DECODE_SUCCEEDED or DECODE_FAILED back here. A failure requests the next frame; a success calls
 * handleDecode and the loop waits until restartDecoding. TorchController.init must have run first,
 * since getInstance() is dereferenced without a check.
 */
package b1.mobile.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import b1.mobile.android.fragment.scancode.BaseScanCodeFragment;
import b1.mobile.zxing.camera.TorchController;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan loop: asks the camera for a preview frame, decodes it with zxing on a worker
 * thread, and either hands the result to the fragment or asks for the next frame.
 */
public final class CaptureActivityHandler extends Handler {
    /**
     * DECODE goes to the decode thread; the other two come back to this handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    /**
     * SUCCESS ends the frame requests; DONE also drops any result still arriving.
     */
    private enum State { PREVIEW, SUCCESS, DONE }

    private final BaseScanCodeFragment fragment;
    private final MultiFormatReader reader = new MultiFormatReader();
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private State state;

    public CaptureActivityHandler(BaseScanCodeFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null or empty list sets no format limit; TRY_HARDER is always set.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        restartDecoding();
    }

    @Override
    public void handleMessage(Message message) {
        // The decode thread may post a result just after stopDecoding, so DONE filters what
        // removeMessages missed.
        if (state == State.DONE) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            state = State.SUCCESS;
            fragment.handleDecode((Result) message.obj, null);
        } else if (message.what == DECODE_FAILED) {
            state = State.PREVIEW;
            // Each failed frame at once requests the next, so decoding runs as fast as frames are
            // decoded.
            TorchController.getInstance().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /** Starts the preview and the scan loop again, e.g. after a result was handled. */
    public void restartDecoding() {
        // The thread is made once and reused on restart; after stopDecoding it is null, so the
        // next restart makes a new one.
        if (decodeThread == null) {
            decodeThread = new HandlerThread("decode");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper()) {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == DECODE) {
                        decode((byte[]) message.obj, message.arg1, message.arg2);
                    }
                }
            };
        }
        state = State.PREVIEW;
        TorchController.getInstance().startPreview();
        TorchController.getInstance().requestPreviewFrame(decodeHandler, DECODE);
        fragment.drawViewfinder();
    }

    public void stopDecoding() {
        state = State.DONE;
        TorchController.getInstance().stopPreview();
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        // Quitting the looper drops any DECODE still queued.
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
    }

    /** Decodes one NV21 frame, also turned a quarter round, since the preview is shown in portrait. */
    private void decode(byte[] data, int width, int height) {
        // The frame is tried as delivered first; only a miss pays for the rotation.
        Result result = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
        if (result == null) {
            // Only the width*height luminance plane is copied. Pixel (x, y) moves to row x, column
            // height-1-y of a height-wide image, a clockwise quarter turn; with width 4, height 3,
            // source index 1 (x=1, y=0) lands at 1*3+3-0-1 = 5.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // Width and height swap for the rotated buffer.
            result = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
        }
        if (result != null) {
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    private Result decode(PlanarYUVLuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // decodeWithState keeps state between calls, so the reader is reset after every
            // attempt, hit or miss.
            reader.reset();
        }
    }
}
