/*
 * Tests the ticket detail screen against the stub server and Robolectric shadows. It covers the
 * details shown, check-in with a simulated GPS fix and check-out, a photo from a fake camera app,
 * the service history, more information, a closed ticket, refused permissions and a check-in that
 * gets no fix. Tests using openTicket get only the listed permissions and a cleared request log,
 * so request counts cover only the detail screen's actions. storedCall and storedLine read back
 * what the app wrote.
 */
package b1.mobile.android.fragment.ticket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import app.mobile.android.fragment.CameraLauncher;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.util.location.LocationHelper;

public class TicketDetailTest extends TicketDetailAppTest {

    @Test
    public void detailShowsTheTicketFromTheServer() {
        MainActivity main = logOn();
        clickText(main, "Printer jams on every page");
        settle();
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Printer jams on every page\n101\nHigh\nCustomer: Norm Thompson\nContact person: Bill Levine"));
        assertTrue(screen, screen.contains("Address (Checked in) \n" + AIRPORT_WAY + "\nItem code\nP1000\nScan\nSerial number\nSN-1001"));
        assertTrue(screen, screen.contains("Item description\nLaser printer X1") && screen.contains("Weather\nSunny"));
        assertTrue(screen, screen.contains("Valid service contract") && screen.endsWith("Next\nTicket details - Open\n"));
        // This test logs on directly, so the log is not cleared, and the filter keeps only the
        // ServiceCall request for key 1: the details load once.
        assertEquals(1, server.getRequests().stream().filter(r -> r.path().endsWith("/ServiceCall") && r.query().equals("$key=1")).count());
    }

    @Test
    public void checkInTakesTheLocationAndCheckOutTheTime() {
        // Both location permissions are granted so check-in can ask for a fix.
        MainActivity main = openTicket("Toner smears", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The fix lies at the position the shadow geocoder knows, so check-in resolves to
        // AIRPORT_WAY.
        fix.setLatitude(45.5898);
        fix.setLongitude(-122.5951);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        // The GPS provider is enabled before the fix is simulated, so the app can receive it.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);
        click(main, "checkLayout");
        assertTrue(screenText(main).contains("Do you want to check in now?"));
        clickText(main, "OK");
        settle();
        JSONObject line = storedLine(2);
        assertEquals(AIRPORT_WAY, line.optString("CheckInLocation"));
        // Coordinates are stored as strings with six decimals.
        assertEquals("45.589800", line.optString("CheckInLatitude"));
        assertEquals("-122.595100", line.optString("CheckInLongitude"));
        assertTrue(screenText(main).contains("Check out\nCheck out"));
        click(main, "checkLayout");
        clickText(main, "OK");
        settle();
        assertFalse(storedLine(2).optString("CheckOutTime").isEmpty());
        assertTrue(screenText(main).contains("Address (Checked in & Check out)"));
        // After check-out the row can no longer be tapped.
        assertFalse(view(main, "checkLayout").isClickable());
    }

    @Test
    public void photoFromTheCameraIsAttachedToTheTicket() throws Exception {
        // A fake activity with an IMAGE_CAPTURE filter makes the capture intent resolvable.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        MainActivity main = openTicket("Printer jams on every page", Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(main, "photoLayout");
        Intent shot = null;
        // Drains every intent started for a result and keeps the last capture intent, skipping any
        // others.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            shot = MediaStore.ACTION_IMAGE_CAPTURE.equals(i.intent.getAction()) ? i.intent : shot;
        }
        assertNotNull(shot);
        // Writes a 64x48 JPEG where the app looks for the photo, as a camera app would before
        // returning.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", CameraLauncher.getTempPhotoFile());
        shadowOf(main).receiveResult(shot, Activity.RESULT_OK, new Intent());
        settle();
        type(main, "imageName", "roller");
        clickText(main, "Save");
        settle();
        // The typed name "roller" is uploaded as roller.png in a PATCH for the ServiceCalls
        // object.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().endsWith("/UploadAttachment") && r.method().equals("PATCH")
                && r.body().contains("\"FileName\":\"roller.png\"") && r.body().contains("\"BusinessObjectType\":\"ServiceCalls\"")));
        String screen = screenText(main);
        // The ticket's existing attachment and the new one are both listed.
        assertTrue(screen, screen.contains("printer_front.png") && screen.contains("roller.png") && screen.endsWith("Attachments\n"));
    }

    @Test
    public void serviceHistoryListsTheOtherCallsOfTheEquipmentAndOpensOne() {
        MainActivity main = openTicket("Printer jams on every page");
        click(main, "service_history_layout");
        settle();
        String list = screenText(main);
        // The history lists the equipment's other calls, and the title counts two.
        assertTrue(list, list.contains("107\n2026") && list.contains("Printer noisy\n108") && list.endsWith("Printer does not start\nService history (02)\n"));
        clickText(main, "Printer noisy");
        settle();
        String detail = screenText(main);
        assertTrue(detail, detail.contains("Remarks\nPrinter noisy.\nResolution\nReplaced the fan module.") && detail.contains("Fan replaced"));
        // Opening a history entry made exactly one ServiceHistory request.
        assertEquals(1, requests("ServiceHistory"));
    }

    @Test
    public void moreInformationShowsTheCallsOriginTypesAndHandler() {
        MainActivity main = openTicket("Printer jams on every page");
        clickText(main, "More information");
        settle();
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Origin\nTelephone\nProblem type\nHardware") && screen.contains("Call type\nRepair\nHandled by\nAlex Miller"));
        assertTrue(screen, screen.contains("Remarks\nPrinter jams on every page.\nMore information"));
    }

    @Test
    public void closedTicketIsShownReadOnly() {
        MainActivity main = logOn();
        // Switches the ticket list to closed tickets before opening one.
        click(main, "statusTitle");
        click(main, "statusClosed");
        click(main, "confirm");
        clickText(main, "Replace toner");
        settle();
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Item code\nP1000\nSerial number\nSN-4001") && screen.contains("Actual duration\n40 Minutes\nRemarks"));
        // A closed ticket offers no Scan or Edit.
        assertFalse(screen, screen.contains("Scan") || screen.contains("Edit"));
        assertTrue(screen, screen.endsWith("Report\nTicket details - Closed\n"));
        assertFalse(view(main, "photoLayout").isClickable() || view(main, "checkLayout").isClickable());
    }

    @Test
    public void refusedPermissionsShowTheirMessages() {
        MainActivity main = openTicket("Toner smears");
        tapText(main, "Item code");
        assertTrue(screenText(main).contains("Allow camera access in the app settings to scan codes and take photos."));
        clickText(main, "OK");
        click(main, "photoLayout");
        assertTrue(screenText(main).contains("Allow camera and storage access in the app settings to take photos."));
        clickText(main, "Cancel");
        click(main, "checkLayout");
        assertTrue(screenText(main).contains("Allow location access in the app settings to use your location."));
        // Every action stopped at its permission message, so nothing reached the server.
        assertEquals(0, server.getRequests().size());
    }

    @Test
    public void checkInWithoutAFixGivesUpAfterThirtySeconds() {
        MainActivity main = openTicket("Toner smears", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(main, "checkLayout");
        clickText(main, "OK");
        // At 29 seconds no message has appeared yet; two seconds later, at 31 seconds, the
        // thirty-second limit has passed and the message shows.
        idleFor(29000);
        assertFalse(screenText(main).contains("Turn on location services to check in."));
        idleFor(2000);
        assertTrue(screenText(main).contains("Turn on location services to check in."));
        assertEquals(0, requests("ServiceCall"));
        // Giving up saves nothing: there is no ServiceCall request and no check-in time.
        assertTrue(storedLine(2).optString("CheckInTime").isEmpty());
    }
}
