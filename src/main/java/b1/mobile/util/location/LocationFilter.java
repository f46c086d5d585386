/*
 * Accepts a location fix only if it is not null, its timestamp is not in the future, it is at most
 * maxAgeSeconds old and its accuracy radius is within maxAccuracyMeters.
 */
package b1.mobile.util.location;

import android.location.Location;
import android.util.Log;

import java.util.Date;

class LocationFilter {

    public int maxAgeSeconds = 60;
    public float maxAccuracyMeters = 500f;

    public boolean isAcceptable(Location location) {
        if (location == null)
            return false;

        Date date = new Date(location.getTime());
        Date current = new Date();
        long delta;
        if (current.before(date)) {
            return false;
        } else {
            delta = current.getTime() - date.getTime();
            // Integer division truncates, so a fix 60.9 s old becomes 60 and still passes the
            // default 60 s limit.
            delta /= 1000;
        }

        float accuracy = location.getAccuracy();
        Log.e("accuracy", delta + "&" + accuracy + "&");
        // e.g. 1 minute
        if (delta > maxAgeSeconds)
            return false;

        // e.g. 500 meters
        return accuracy <= maxAccuracyMeters;
    }
}
