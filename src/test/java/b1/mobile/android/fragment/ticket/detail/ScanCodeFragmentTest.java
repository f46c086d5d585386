/*
 * Drives the scanner from camera frame to saved ticket. It fakes surface creation so the camera
 * opens, then builds an NV21 frame that holds an EAN-13 image and feeds it through the camera's
 * preview callback. The decoded code leads to item R2000, and confirming saves that item on ticket
 * 1 on the stub server.
 */
package b1.mobile.android.fragment.ticket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;

import java.util.Arrays;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.zxing.camera.TorchController;

public class ScanCodeFragmentTest extends TicketDetailAppTest {

    @Test
    public void scannedBarcodeSetsTheTicketsItem() throws Exception {
        MainActivity main = openTicket("Printer jams on every page", Manifest.permission.CAMERA);
        tapText(main, "Item code");
        SurfaceView preview = view(main, "preview_view");
        // Robolectric creates no real surface, so each registered callback is told the surface
        // exists, which starts the camera path.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera shows a printed EAN-13 label of item R2000: its preview frame (NV21) goes to the app.
        java.lang.reflect.Field opened = TorchController.class.getDeclaredField("camera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(TorchController.getInstance());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The label spans the full frame width and half its height.
        BitMatrix label = new EAN13Writer().encode("4006381333962", BarcodeFormat.EAN_13, size.width, size.height / 2);
        // NV21 has a full-size luminance plane followed by chroma at half that size, so
        // width*height*3/2 bytes; for example, 640x480 gives 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 200);
        for (int y = 0; y < label.getHeight(); y++) {
            for (int x = 0; x < label.getWidth(); x++) {
                // Only the luminance plane is written: 20 for bars and 200 for gaps. Offsetting
                // rows by height/4 centres the half-height label.
                frame[(y + size.height / 4) * size.width + x] = label.get(x, y) ? (byte) 20 : (byte) 200;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // The frame is decoded off the test thread, so the test polls until the confirmation
        // appears.
        waitUntil(() -> screenText(main).contains("R2000:Save the changes to Office router R2?"));
        assertTrue(screenText(main).contains("Message\n4006381333962\n"));
        clickText(main, "Yes");
        settle();
        assertEquals("R2000", storedCall(1).optString("ItemCode"));
        // A scanned item code sets no serial number.
        assertEquals("", storedCall(1).optString("InternalSerialNum"));
        assertTrue(screenText(main).contains("Item code\nR2000\nScan\nSerial number\nScan"));
    }
}
