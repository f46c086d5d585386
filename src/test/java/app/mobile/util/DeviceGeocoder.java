/*
 * Robolectric shadow for Geocoder.getFromLocationName. It returns one US Address for each PLACES
 * entry whose street is a prefix of the searched text, up to maxResults, with that entry's fixed
 * coordinates. An unknown address gives an empty list.
 */
package app.mobile.util;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The device's geocoder for tests (@Config(shadows = DeviceGeocoder.class)): the sample data's street addresses. */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    /**
     * Each entry holds a street prefix, a latitude and a longitude.
     */
    static final Object[][] PLACES = {{"1 Airport Way", 45.5898, -122.5951}, {"233 S Wacker Dr", 41.8789, -87.6359},
            {"350 5th Ave", 40.7484, -73.9857}};

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Object[] place : PLACES) {
            // Matching is by prefix, so a full address line that starts with one of these streets
            // matches.
            if (name.startsWith((String) place[0]) && found.size() < maxResults) {
                Address a = new Address(Locale.US);
                // The address line echoes the whole searched text.
                a.setAddressLine(0, name);
                a.setLatitude((Double) place[1]);
                a.setLongitude((Double) place[2]);
                found.add(a);
            }
        }
        return found;
    }
}
