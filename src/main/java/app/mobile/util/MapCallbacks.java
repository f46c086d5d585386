/*
 * Base callback with empty handlers for map, location, geocoding and text events, so callers
 * override only the ones they need. The mode field is stored for callers to read.
 */
package app.mobile.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class MapCallbacks {
    public int mode =0;
    public MapCallbacks()
    {

    }
    public MapCallbacks(int _mode)
    {
        mode = _mode;
    }
    public void onValueChanged(int index)
    {
    }

    public void onResult(int result, boolean isTest, GeoUtils.GeoRecord geoRecord, String errorMessage)
    {

    }

    public void onLocationChanged(Location location) {

    }

    public void onTextChanged(String text)
    {

    }
    public void onMarkerSelected(String address, LatLng geoRecord)
    {

    }
}
