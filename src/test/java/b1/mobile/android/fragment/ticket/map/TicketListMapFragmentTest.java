/*
 * Opens the map for one day's tickets from the list and checks that a marker is placed for each
 * ticket. It then checks that tapping a ticket shows its detail card, which ticket_next hides
 * again. when builds the start-time text shown for today's tickets. markers reads the fragment's
 * private markers map by reflection, so the test can count and locate the markers.
 */
package b1.mobile.android.fragment.ticket.map;

import static app.mobile.android.fragment.ticket.TicketListFragmentTest.day;
import static app.mobile.android.fragment.ticket.TicketListFragmentTest.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

import app.mobile.util.DeviceGeocoder;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.googlemap.GoogleMapFragment;
import b1.mobile.test.AppTest;
import b1.service.mobile.android.R;

/**
 * A narrow, tall screen is used, and addresses are geocoded through the DeviceGeocoder shadow.
 */
@Config(qualifiers = "w360dp-h1400dp", shadows = DeviceGeocoder.class)
public class TicketListMapFragmentTest extends AppTest {

    @Test
    public void dayMapPlacesAMarkerPerTicketAndShowsTheTappedOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = logOn();
        // The map icon sits in the day(0) header row, which lists two tickets.
        View map = rowView(main, day(0) + " (02)", "imgMap");
        assertTrue(map.performClick());
        settle();
        GoogleMapFragment fragment = (GoogleMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.main);
        // Markers can appear after settle returns, so the test polls until both exist.
        waitUntil(() -> markers(fragment).size() == 2);
        // Both tickets share one ship-to address, so both markers sit on the same point.
        LatLng portland = new LatLng(45.5898, -122.5951);
        assertEquals(portland, markers(fragment).get(0).getPosition());
        assertEquals(portland, markers(fragment).get(1).getPosition());
        String screen = screenText(main);
        assertTrue(screen, screen.startsWith(day(0) + " (02)\n101\nHigh\nStart time: " + when("09:00 AM") + "\n1 Airport Way, Portland OR 97218, US\n"
                + "102\nMedium\nStart time: " + when("01:00 PM") + "\n"));

        clickText(main, "102");
        assertTrue(view(main, "info_detail") != null);
        screen = screenText(main);
        assertTrue(screen, screen.contains("102\nMedium\nClose\nToner smears\nStart time: " + when("01:00 PM") + "\n1 Airport Way"));
        // Tapping a ticket also recenters the map on that ticket's position.
        assertEquals(portland, fragment.centerPoint);
        click(main, "ticket_next");
        assertTrue(view(main, "info_detail") == null);
        assertFalse(screenText(main).contains("Toner smears"));
    }

    static String when(String time) {
        // Uses today's date with a US-locale month abbreviation, matching the text the list and
        // card show for today's tickets.
        return LocalDate.now().format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US)) + " at " + time;
    }

    @SuppressWarnings("unchecked")
    static Map<Integer, Marker> markers(GoogleMapFragment fragment) {
        try {
            // A reflection failure is rethrown as IllegalStateException, so lambdas such as the
            // waitUntil condition can call this without handling checked exceptions.
            Field markers = GoogleMapFragment.class.getDeclaredField("markers");
            markers.setAccessible(true);
            return (Map<Integer, Marker>) markers.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
