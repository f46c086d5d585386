/*
 * Shows one address as a single marker on a Google map. onCreate reads the address, title and
 * bill-to flag from the fragment arguments, and onCreateView puts the address text into the detail
 * panel. When readArguments runs, addCenterMarker geocodes the address; the callback stores the
 * coordinate, adds the marker under key 0 in the inherited markers map and zooms to it. The icon
 * depends on the bill-to flag and on whether the marker is selected: a marker click highlights it,
 * and a map click restores the deselected icon through onOtherMarkerClick.
 */
package b1.mobile.android.fragment.businesspartner;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b1.mobile.android.fragment.googlemap.GoogleMapFragment;
import b1.service.mobile.android.R;
import app.mobile.annotation.ClassInfo;
import app.mobile.util.GeoUtils;
import app.mobile.util.MapCallbacks;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

@ClassInfo(description = "getTitle")
public class AddressMapFragment extends GoogleMapFragment implements View.OnClickListener {
    private String address;
    private String title;
    /**
     * Chooses between the bill-to and ship-to icon sets; it stays false, giving ship-to icons,
     * when IS_BILL_TO is absent from the arguments.
     */
    private boolean billTo = false;
    /**
     * Stays null until the geocode callback assigns it, and addMarker places the marker at this
     * value.
     */
    private LatLng location;

    /**
     * The icon is picked from two flags; for example, billTo true and selected false gives
     * icon_billto_deselect, and billTo false and selected true gives icon_shipto_selected.
     */
    private BitmapDescriptor markerIcon(boolean selected) {
        int color = this.billTo ? R.drawable.icon_billto_deselect : R.drawable.icon_shipto_deselect;
        if (selected) {
            color = this.billTo ? R.drawable.icon_billto_selected
                    : R.drawable.icon_shipto_selected;
        }

        return BitmapDescriptorFactory.fromResource(color);
    }

    private void bindAddressText(View detailView) {
        TextView addrText = (TextView) detailView.findViewById(R.id.address_text);
        addrText.setText(this.address);
    }

    /**
     * Only the geocode callback calls this, after location is set. The marker starts with the
     * selected icon and is stored under key 0, the key that onMarkerClick and onOtherMarkerClick
     * use to recognise the address marker.
     */
    private void addMarker() {
        MarkerOptions option = new MarkerOptions().icon(markerIcon(true)).position(location);
        Marker marker = this.map.addMarker(option);
        this.markers.put(0, marker);
    }

    /**
     * Reset marker highlighting.
     */
    private void refreshMarkers() {
        onOtherMarkerClick();
    }

    @Override
    public void readArguments() {
        // Starts geocoding here because the arguments have already been read in onCreate.
        addCenterMarker();
    }

    @Override
    public void onMapClick(LatLng point) {
        // The base handling runs first, then the address marker returns to its deselected icon.
        super.onMapClick(point);
        refreshMarkers();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        super.onMarkerClick(marker);
        int id = findMarkerId(marker);
        // Only the address marker, key 0, is switched to the selected icon; any other marker is
        // left as the base class set it.
        if (id == 0) {
            marker.setIcon(markerIcon(true));
        }

        // Returning false lets the Maps API run its default marker behaviour, such as centring the
        // camera and opening the info window.
        return false;
    }

    @Override
    public void addCenterMarker() {
        // zoomToMarkers runs once right after the geocode request and again inside the callback,
        // so the camera is adjusted both before and after the marker exists.
        GeoUtils.geocode(this.address, new MapCallbacks() {
            @Override
            public void onMarkerSelected(String title, LatLng coord) {
                AddressMapFragment.this.location = coord;
                addMarker();

                zoomToMarkers(false);
            }
        });

        zoomToMarkers(false);
    }

    /**
     * Shows the address marker with its deselected icon.
     */
    @Override
    protected void onOtherMarkerClick() {
        // Walks every stored marker but changes only the one under key 0.
        for (Integer key : this.markers.keySet()) {
            Marker marker = this.markers.get(key);
            int id = key;
            if (id == 0) {
                marker.setIcon(markerIcon(false));
            }
        }
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects arguments to have been set before onCreate; a missing address or title becomes
        // null, and IS_BILL_TO defaults to false.
        Bundle args = getArguments();
        this.address = args.getString("address");
        this.title = args.getString("title");
        this.billTo = args.getBoolean("IS_BILL_TO", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bp_address_map, null);
        View detailView = rootView.findViewById(R.id.info_Layout);
        bindAddressText(detailView);
        return rootView;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Re-fits the camera after each location update so the address marker stays in view.
        super.onLocationChanged(location);
        zoomToMarkers(false);
    }
}
