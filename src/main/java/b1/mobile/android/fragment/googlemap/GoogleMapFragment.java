/*
 * Abstract base for map screens. onCreate gets the LocationManager, onActivityCreated asks the
 * child SupportMapFragment for the map asynchronously, and onMapReady wires the listeners, reads
 * the center point and snippet from the arguments and, with permission, starts network location
 * updates. Each location fix creates or moves the one current-location marker, which is kept apart
 * from the integer-keyed markers map that subclasses fill. map stays null until onMapReady, so
 * zoomToMarkers and moveToCenter need the map ready first.
 */
package b1.mobile.android.fragment.googlemap;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import b1.service.mobile.android.R;
import app.mobile.util.AlertDialogs;
import app.mobile.util.PermissionUtils;
import app.mobile.util.ResourceUtil;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

public abstract class GoogleMapFragment extends Fragment
		implements LocationListener, View.OnClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

	protected LatLng currentLocation;
	protected LocationManager locationManager;

	protected Marker marker;

	public GoogleMap map = null;

	public LatLng centerPoint = null;
	public String snippet = "";

	protected View mapContainer = null;

	protected Map<Integer, Marker> markers = new HashMap<Integer, Marker>();

	public void readArguments() {
		Bundle b = getArguments();
		// getArguments() must be non-null; missing "center_point" or "snippet" keys leave those
		// fields null.
		centerPoint = b.getParcelable("center_point");
		snippet = b.getString("snippet");
	}

	protected void bindZoomButtons(View v) {
		v.findViewById(R.id.reset_boom_level).setOnClickListener(this);
		v.findViewById(R.id.reset_location).setOnClickListener(this);
	}

	public com.google.android.gms.maps.model.BitmapDescriptor createIcon(int iconResId) {
		// This class returns null from createIcon and addMarker, so addCenterMarker places nothing
		// unless a subclass overrides addMarker.
		return null;
	}

	public Marker addMarker(String name, LatLng position, int iconResId) {
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs in onActivityCreated, so the child map fragment under R.id.map already exists. If
		// it is absent, the call throws.
		SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
				.findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap m) {
		this.map = m;
		this.map.setOnMarkerClickListener(this);
		this.map.getUiSettings().setMapToolbarEnabled(false);
		this.map.setOnMapClickListener(this);

		// Arguments are read only once the map is ready, so centerPoint is null before that.
		readArguments();
		// Updates come at most every 2000 ms or every 10 m; without permission only a warning
		// dialog appears and currentLocation stays null.
		if (PermissionUtils.hasLocationPermissions())
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 10, this);
		else
			AlertDialogs.showWarningDialog((FragmentActivity) getContext(),
					ResourceUtil.getStringById(R.string.LOCATION_SERVICE_GRANTED));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.reset_boom_level) {
			zoomToMarkers(false);
		} else if (v.getId() == R.id.reset_location) {
			// Before the first fix currentLocation is null, so moveToCenter does nothing.
			centerPoint = currentLocation;
			moveToCenter();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreate runs before onActivityCreated and onMapReady, so locationManager is set before
		// updates are requested.
		locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public void onDestroyView() {
		// Stopping updates here keeps onLocationChanged from touching the map after the view is
		// gone.
		if (locationManager != null)
			locationManager.removeUpdates(this);
		super.onDestroyView();
	}

	public void zoomToMarkers(boolean shouldIncludeCurrent) {
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		// The null check matters because building an empty LatLngBounds.Builder throws; with no
		// markers and no fix, the camera stays put.
		if (markers.size() == 0) {
			if (currentLocation != null) {
				b.include(currentLocation);
				map.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 400));
			}
		} else {
			if (shouldIncludeCurrent && currentLocation != null) {
				b.include(currentLocation);
			}
			for (Integer key : markers.keySet()) {
				Marker m = markers.get(key);
				b.include(new LatLng(m.getPosition().latitude, m.getPosition().longitude));
				// The camera animates inside the loop with the bounds grown so far; with three
				// markers it animates three times, and the last bounds cover all three, padded by
				// 400 px.
				map.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(),400));
			}
		}
	}

	protected void onOtherMarkerClick() {

	}

	@Override
	public boolean onMarkerClick(Marker m) {
		// Clicks on the current-location marker skip the hook; returning false lets the map run
		// its default marker-click behaviour.
		if (marker == null || !m.getId().equals(marker.getId())) {
			onOtherMarkerClick();
		}
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
			// The first fix adds the marker with icon_map_location; later fixes only move it, so
			// there is only ever one.
			if (marker == null) {
				MarkerOptions m = new MarkerOptions()
						.position(currentLocation).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.icon_map_location));
				marker = map.addMarker(m);
			} else {
				marker.setPosition(currentLocation);
			}
		}
	}

	@Override
	public void onMapClick(LatLng point) {

	}

	public void moveToCenter() {
		if (centerPoint != null) {
			map.moveCamera(CameraUpdateFactory.newLatLng(centerPoint));
		}
	}

	protected int findMarkerId(Marker m) {
		// This is a linear scan over the keys, skipping null markers and ids; it returns -1 when m
		// is not in the map.
		for (Integer key : markers.keySet()) {
			if (markers.get(key) != null && markers.get(key).getId() != null
					&& markers.get(key).getId().equals(m.getId())) {
				return key;
			}
		}
		return -1;
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	public void addCenterMarker() {
		// Icon resource id 0 is passed, and the snippet is used as the marker name.
		addMarker(snippet, centerPoint, 0);
	}
}
