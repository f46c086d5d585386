/*
 * Wraps the platform Geocoder in both directions. reverseGeocode turns coordinates into a single
 * comma-joined address line, and geocode turns an address string into a map position. Each reports
 * its result synchronously through a MapCallbacks on the calling thread. GeoRecord is a plain
 * holder for an address text, its coordinates and a timestamp.
 */
package app.mobile.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import app.mobile.android.AppContext;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GeoUtils {

    private static String formatAddress(List<Address> addresses) {
        String result = null;
        for (Address address : addresses) {
            StringBuilder builder = new StringBuilder();
            // Join up to four address lines of the first address
            for (int i = 0; i < 4; i++) {
                try {
                    String line = address.getAddressLine(i);
                    if (!StringUtils.isEmpty(line)) {
                        if (i > 0)
                            builder.append(", ");
                        builder.append(line);
                    }
                } catch (Exception e) {
                    break;
                }
            }
            result = builder.toString();
            break;
        }
        return result;
    }

    /**
     * Asks for up to five matches, although only the first is formatted. If the lookup fails,
     * addresses stays null and -1 is reported through onValueChanged. Otherwise onTextChanged
     * receives the text, which is null when no match was found.
     */
    public static void reverseGeocode(double lat, double lon, Context context, final MapCallbacks callbacks) {
        try {
            Locale defaultLocale = Locale.getDefault();
            Geocoder coder = new Geocoder(context, defaultLocale);
            List<Address> addresses = null;
            try {
                addresses = coder.getFromLocation(lat, lon, 5);
            } catch (Exception e) {
            }

            if (addresses == null) {
                callbacks.onValueChanged(-1);
            } else {
                String text = formatAddress(addresses);
                callbacks.onTextChanged(text);
            }

        } catch (Exception ex) {
            Logger.error(ex, ex.getMessage());
        }
    }

    /**
     * Returns without calling back for empty input, for no match, or for an IOException. Only the
     * first match becomes the marker position.
     */
    public static void geocode(final String strAddress, MapCallbacks callbacks){
        if (TextUtils.isEmpty(strAddress)) {
            return;
        }
        Geocoder coder = new Geocoder(AppContext.getApplication());
        List<Address> address;
        try {
            address = coder.getFromLocationName(strAddress,1);
            if (address == null || address.isEmpty()) {
                return;
            }
            callbacks.onMarkerSelected(strAddress, new LatLng(address.get(0).getLatitude(), address.get(0).getLongitude()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class GeoRecord {
        public String text = "";        /*Formatted address text*/
        public double latitude = 0.0d;  /*Latitude*/
        public double longitude = 0.0d; /*Longitude*/
        public Date timestamp = null;   /*Time stamp of a record*/
    }
}
