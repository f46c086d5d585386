package b1.mobile.android.fragment.ticket.detail;

import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Locale;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;

/** Ticket-detail tests: a screen tall enough for every detail row, and a geocoder that knows one sample address. */
@Config(qualifiers = "w400dp-h2400dp", shadows = TicketDetailAppTest.PlaceGeocoder.class)
public abstract class TicketDetailAppTest extends AppTest {

    static final String AIRPORT_WAY = "1 Airport Way, Portland OR 97218, US";

    /** Grants the permissions, logs on and taps the ticket in the list; the server's request log starts empty. */
    static MainActivity openTicket(String subject, String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        MainActivity main = logOn();
        clickText(main, subject);
        settle();
        server.clearRequests();
        return main;
    }

    /** The stored service call with that ID. */
    static JSONObject storedCall(long id) {
        synchronized (server) {
            org.json.JSONArray calls = server.getData().optJSONArray("ServiceCalls");
            for (int i = 0; i < calls.length(); i++) {
                if (calls.optJSONObject(i).optLong("ServiceCallID") == id) {
                    return calls.optJSONObject(i);
                }
            }
            throw new AssertionError("no service call " + id);
        }
    }

    /** Line 0 of the stored service call. */
    static JSONObject storedLine(long id) {
        return storedCall(id).optJSONArray("ServiceCallSchedulings").optJSONObject(0);
    }

    static long requests(String path) {
        return server.getRequests().stream().filter(r -> r.path().equals("/mobileservice/" + path)).count();
    }

    /** The device's geocoder: the address of tickets 101 and 102, by name and by position. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return AIRPORT_WAY.equals(name) ? List.of(airportWay()) : List.of();
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return Math.abs(latitude - 45.5898) + Math.abs(longitude + 122.5951) < 0.001 ? List.of(airportWay()) : List.of();
        }

        private static Address airportWay() {
            Address a = new Address(Locale.US);
            a.setAddressLine(0, AIRPORT_WAY);
            a.setLatitude(45.5898);
            a.setLongitude(-122.5951);
            return a;
        }
    }
}
