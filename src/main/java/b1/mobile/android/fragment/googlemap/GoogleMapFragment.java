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
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.e;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Markers are kept in an integer-keyed map. findMarkerId returns -1 when nothing matches, so -1
 * must not be used as a key.
 */
public abstract class GoogleMapFragment extends Fragment
		implements LocationListener, View.OnClickListener, c.a, c.b, e {

	protected LatLng currentLocation;
	protected LocationManager locationManager;

	protected Marker marker;

	public com.google.android.gms.maps.c map = null;

	public LatLng centerPoint = null;
	public String snippet = "";

	protected View mapContainer = null;

	protected Map<Integer, Marker> markers = new HashMap<Integer, Marker>();

	public void readArguments() {
		Bundle b = getArguments();
		// getArguments() must be non-null. A missing "snippet" key replaces the "" default with
		// null.
		centerPoint = b.getParcelable("center_point");
		snippet = b.getString("snippet");
	}

	protected void bindZoomButtons(View v) {
		v.findViewById(R.id.reset_boom_level).setOnClickListener(this);
		v.findViewById(R.id.reset_location).setOnClickListener(this);
	}

	public com.google.android.gms.maps.model.a createIcon(int iconResId) {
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
				.a(R.id.map);
		mapFragment.a(this);
	}

	@Override
	public void a(c m) {
		this.map = m;
		this.map.a((c.b) this);
		this.map.a().a(false);
		this.map.a((c.a) this);

		// Arguments are read only once the map callback arrives. locationManager was set in
		// onCreate, so it is ready here.
		readArguments();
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
			// Before the first location fix this sets centerPoint to null, and moveToCenter then
			// does nothing.
			centerPoint = currentLocation;
			moveToCenter();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void zoomToMarkers(boolean shouldIncludeCurrent) {
		com.google.android.gms.maps.model.LatLngBounds.a b = new com.google.android.gms.maps.model.LatLngBounds.a();
		// With no markers, the camera moves only if a location fix exists.
		if (markers.size() == 0) {
			if (currentLocation != null) {
				b.a(currentLocation);
				map.b(com.google.android.gms.maps.b.a(b.a(), 400));
			}
		} else {
			// The current position is added to the bounds only when the caller asks for it and a
			// fix exists.
			if (shouldIncludeCurrent && currentLocation != null) {
				b.a(currentLocation);
			}
			for (Integer key : markers.keySet()) {
				Marker m = markers.get(key);
				b.a(new LatLng(m.b().a, m.b().b));
				map.b(com.google.android.gms.maps.b.a(b.a(),400));
			}
		}
	}

	protected void onOtherMarkerClick() {

	}

	@Override
	public boolean a(Marker m) {
		// onOtherMarkerClick runs for every marker that is not the location marker. It also runs
		// for any marker while no location marker exists yet.
		if (marker == null || !m.a().equals(marker.a())) {
			onOtherMarkerClick();
		}
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
			// The first fix creates the location marker. Later fixes hand the new position to that
			// same marker, so only one is ever created.
			if (marker == null) {
				MarkerOptions m = new MarkerOptions()
						.a(currentLocation).a(com.google.android.gms.maps.model.b.a(R.drawable.icon_map_location));
				marker = map.a(m);
			} else {
				marker.a(currentLocation);
			}
		}
	}

	@Override
	public void a(LatLng point) {

	}

	public void moveToCenter() {
		if (centerPoint != null) {
			map.a(com.google.android.gms.maps.b.a(centerPoint));
		}
	}

	protected int findMarkerId(Marker m) {
		for (Integer key : markers.keySet()) {
			// Null entries are skipped, so a map holding null values does not throw here.
			if (markers.get(key) != null && markers.get(key).a() != null
					&& markers.get(key).a().equals(m.a())) {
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
		// The center marker takes the snippet as its name and 0 as the icon resource.
		addMarker(snippet, centerPoint, 0);
	}
}
