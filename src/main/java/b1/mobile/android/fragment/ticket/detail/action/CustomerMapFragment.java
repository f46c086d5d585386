/*
 * Shows one customer address on a map. onCreate reads the "addressId" string resource id for the
 * title and the "address" text. readArguments geocodes that address, then centres the map on the
 * result and adds a centre marker whose snippet is the address itself.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;

import b1.mobile.android.fragment.googlemap.GoogleMapFragment;
import app.mobile.annotation.ClassInfo;
import app.mobile.util.GeoUtils;
import app.mobile.util.MapCallbacks;
import app.mobile.util.ResourceUtil;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

@ClassInfo(description = "getTitle")
public class CustomerMapFragment extends GoogleMapFragment {
    private String address;
    private String addressTitle;

    @Override
    public Marker addMarker(String title, LatLng location, int icon) {
        MarkerOptions markerOptions = new MarkerOptions().icon(createIcon(icon));
        markerOptions = markerOptions.position(location);
        // A null title is replaced by an empty string, so every marker gets a title.
        markerOptions = markerOptions.title(title == null ? "" : title);
        return map.addMarker(markerOptions);
    }

    @Override
    public void readArguments() {
        // The map is centred only once the geocoding callback delivers a location. It ignores the
        // locationName it receives and shows the address read in onCreate instead.
        GeoUtils.geocode(address, new MapCallbacks(0) {
            @Override
            public void onMarkerSelected(String locationName, LatLng location) {
                CustomerMapFragment.this.centerPoint = location;
                CustomerMapFragment.this.snippet = CustomerMapFragment.this.address;
                CustomerMapFragment.this.moveToCenter();
                CustomerMapFragment.this.addCenterMarker();
            }
        });
    }

    public String getTitle() {
        return addressTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // addressId must be a string resource id; it is resolved to text here so getTitle can
        // return it.
        addressTitle = ResourceUtil.getStringById(bundle.getInt("addressId"));
        address = bundle.getString("address");
    }
}
