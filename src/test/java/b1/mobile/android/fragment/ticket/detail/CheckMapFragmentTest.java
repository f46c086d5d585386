/*
 * Tests the address map of ticket 101. With the Google Maps package installed in the shadow
 * package manager, Navigate starts a navigation intent to the geocoded position. Without that
 * package, the screen reports that no map app could be opened. Positions come from the
 * PlaceGeocoder shadow.
 */
package b1.mobile.android.fragment.ticket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import b1.mobile.android.activity.MainActivity;

public class CheckMapFragmentTest extends TicketDetailAppTest {

    @Test
    public void addressMapNavigatesToTheTicketWithGoogleMaps() {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // A package with only this name is enough for the app to find Maps installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        MainActivity main = openTicket("Printer jams on every page");
        tapText(main, AIRPORT_WAY);
        String screen = screenText(main);
        assertTrue(screen, screen.contains(AIRPORT_WAY + "\n" + AIRPORT_WAY + "\nCheck in: ") && screen.contains("Navigate\nAddress"));
        // Waits half a second of real time so the address has been geocoded before Navigate is
        // tapped.
        long geocoded = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > geocoded);
        click(main, "navi");
        assertTrue(screenText(main).contains("Google Maps"));
        click(main, "google_map");
        // The navigation intent is recorded on the application, not on the activity.
        Intent navigation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", navigation.getPackage());
        // These coordinates are the ones the shadow geocoder returns for AIRPORT_WAY.
        assertEquals("google.navigation:q=45.5898,-122.5951", navigation.getDataString());
    }

    @Test
    public void withoutANavigationAppTheMapSaysSo() {
        MainActivity main = openTicket("Printer jams on every page");
        tapText(main, AIRPORT_WAY);
        click(main, "navi");
        assertTrue(screenText(main).contains("No map app could be opened."));
    }
}
