/*
 * Covers a ticket's attachments. Opening one downloads it and hands it to a viewer app, and a new
 * photo taken from the album or the camera is named and then uploaded. The static helpers open the
 * list, register a handling app for an intent so that starting it can succeed, write a small PNG,
 * and grant permissions; the tests combine them. Permissions must be granted before the actions
 * that check them, and an app must be registered before the button that starts its intent is
 * tapped.
 */
package b1.mobile.android.fragment.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.Config;

import app.mobile.android.fragment.CameraLauncher;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.ticket.information.TicketReportTest;
import b1.mobile.test.AppTest;

/** Job 41: attachments of a ticket: list, download and open, add from the album or the camera. */
@Config(qualifiers = "w480dp-h2400dp")
public class AttachmentListTest extends AppTest {

    /**
     * The path is: log on, open the first ticket, then the attachment entry of its floating action
     * menu.
     */
    static MainActivity openAttachments() {
        MainActivity main = logOn();
        clickText(main, "Printer jams on every page");
        settle();
        click(main, "floatingActionButton");
        click(main, "attachment_layout");
        settle();
        return main;
    }

    /** The device answers an intent with an app that handles it. */
    static void installAppFor(Activity activity, Intent intent) {
        // Robolectric resolves an intent only when a ResolveInfo is registered for it. The package
        // name and class name just have to be filled in.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.device";
        app.activityInfo.name = "DeviceApp";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    static void writePng(File file) throws IOException {
        // Creates missing folders first, because the album or camera path may not exist yet in the
        // test file system.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 bitmap compressed as PNG, so the file decodes as a real image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void grant(Activity activity, String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void attachmentIsDownloadedAndOpenedAndAnAlbumPhotoIsAdded() throws Exception {
        MainActivity main = openAttachments();
        grant(main, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickText(main, "printer_front.png");
        settle();
        // The file name travels in the query in quotes, as $filename='printer_front.png'.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().endsWith("/DownloadAttachment")
                && r.query().contains("$filename='printer_front.png'")));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The opened file is a PNG, so the viewer intent asks for any image type.
        assertEquals("image/*", view.getType());

        // the album holds one photo
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0001.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting the row makes the media store hand out a file path in its DATA column. The PNG
        // is written to that path so the picked photo has content.
        Uri photo = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (Cursor c = main.getContentResolver().query(photo, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            writePng(new File(c.getString(0)));
        }
        // Without a handler for the pick intent, choosePhoto would have nothing to start.
        installAppFor(main, new Intent(Intent.ACTION_PICK).setType("image/*"));
        TicketReportTest.clickMenu(main, "Add");
        click(main, "choosePhoto");
        Intent pick = shadowOf(main).getNextStartedActivity();
        // Returns the photo's URI as if the user had picked it in the album.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        idleFor(10);
        type(main, "imageName", "meter_reading");
        clickText(main, "Save");
        settle();
        assertTrue(screenText(main).contains("meter_reading.png"));
        // The typed name is stored on the second line, split into a name and an extension:
        // "meter_reading" plus "png".
        JSONArray lines = server.getData().optJSONArray("Attachments").optJSONObject(0).optJSONArray("Attachments2_Lines");
        assertEquals("meter_reading", lines.optJSONObject(1).optString("FileName"));
        assertEquals("png", lines.optJSONObject(1).optString("FileExtension"));
    }

    @Test
    public void storageAccessAndLegalNamesAreRequiredAndCameraPhotosAreAdded() throws Exception {
        MainActivity main = openAttachments();
        clickText(main, "printer_front.png");
        settle();
        // Without storage permission the app shows this message and sends no download.
        assertTrue(screenText(main).contains("Allow storage access in the app settings to open attachments."));
        assertFalse(server.getRequests().stream().anyMatch(r -> r.path().endsWith("/DownloadAttachment")));
        clickText(main, "OK");

        grant(main, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installAppFor(main, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        TicketReportTest.clickMenu(main, "Add");
        click(main, "takePhoto");
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is read from CameraLauncher's temp file, so the PNG is written there before
        // the camera result returns. The result carries no data intent.
        writePng(CameraLauncher.getTempPhotoFile());
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        idleFor(10);
        // A name containing a slash is refused before any upload.
        type(main, "imageName", "pump/front");
        clickText(main, "Save");
        assertTrue(screenText(main).contains("The name contains a character that is not allowed."));
        clickText(main, "OK");
        type(main, "imageName", "pump");
        clickText(main, "Save");
        settle();
        assertTrue(screenText(main).contains("pump.png"));
        // Only the legal name is uploaded; the refused attempt sent nothing.
        assertEquals(1, server.getRequests().stream().filter(r -> r.path().endsWith("/UploadAttachment")).count());
    }
}
