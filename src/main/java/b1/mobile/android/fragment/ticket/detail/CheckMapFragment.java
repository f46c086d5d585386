/*
 * Shows a service call's scheduling on a Google map together with a bottom sheet of address and
 * check-in/check-out details. Markers live in the inherited markers map: key 0 is the check-in/out
 * point and key 1 is the geocoded address. The Scheduling arrives serialized in the arguments and
 * is read in onCreate; readArguments then places markers through addCenterMarker. Marker taps
 * select an icon and expand the sheet, while map taps and navigation hide it and reset icons.
 * Geocoding runs on a background thread and writes lat/lng back into the scheduling, which the
 * external-map navigation then uses as its destination.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.mobile.annotation.ClassInfo;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.fragment.googlemap.GoogleMapFragment;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.AlertDialogs;
import app.mobile.util.DialogBuilder;
import app.mobile.util.GeoUtils;
import app.mobile.util.MapCallbacks;
import app.mobile.util.MapUtils;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

@ClassInfo(version = R.string.ADDRESS)
public class CheckMapFragment extends GoogleMapFragment implements View.OnClickListener {
    private BottomSheetBehavior bottomSheetBehavior;
    private Scheduling scheduling;
    private Dialog dialog;

    /**
     * Stores the Scheduling under "Scheduling", the key onCreate reads back, so the fragment must
     * be built here rather than with the bare constructor.
     */
    public static CheckMapFragment newInstance(Scheduling scheduling) {
        CheckMapFragment checkMapFragment = new CheckMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Scheduling", scheduling);
        checkMapFragment.setArguments(bundle);
        return checkMapFragment;
    }

    // Resets every marker to its deselected icon: key 0 is the check-in/out marker, key 1 the address marker
    @Override
    protected void onOtherMarkerClick() {
        // Entries other than keys 0 and 1 are skipped; the key 0 icon depends on whether the call
        // is already checked out.
        for (Integer integer : markers.keySet()) {
            Marker marker = markers.get(integer);
            BitmapDescriptor icon = null;
            if (integer == 1) {
                icon = getLocateIcon(false);
            } else if (integer == 0) {
                icon = getCheckInOutIcon(false);
            } else {
                continue;
            }
            marker.setIcon(icon);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set by newInstance; without them getArguments() is null and this
        // line throws.
        scheduling = (Scheduling) getArguments().getSerializable("Scheduling");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_checkin_map, null);
        view.findViewById(R.id.reset_boom_level).setOnClickListener(this);
        view.findViewById(R.id.reset_location).setOnClickListener(this);
        View infoView = view.findViewById(R.id.info_Layout);
        bindInfoViews(infoView);
        return view;
    }

    /**
     * Fills the sheet. An empty address shows NO_LOCATION. The check section becomes visible only
     * once checked in, and the check-out time is filled only when also checked out. The sheet
     * starts expanded. The navigation label is greyed when no map app is installed, yet it stays
     * clickable and then shows FAILED_OPEN_MAP.
     */
    private void bindInfoViews(View view) {
        TextView addressTv = view.findViewById(R.id.address_text);
        TextView checkInAddressTv = view.findViewById(R.id.checkin_address);
        TextView checkinTimeTv = view.findViewById(R.id.checkin_time);
        TextView checkoutTimeTv = view.findViewById(R.id.checkout_time);
        TextView naviTv = view.findViewById(R.id.navi);
        addressTv.setText(TextUtils.isEmpty(scheduling.addressText) ? ResourceUtil.getStringById(R.string.NO_LOCATION) : scheduling.addressText);
        checkInAddressTv.setText(scheduling.checkInLocation);
        if (scheduling.isCheckedIn()) {
            view.findViewById(R.id.check_info).setVisibility(View.VISIBLE);
            checkinTimeTv.setText(String.format("%s: %s", ResourceUtil.getStringById(R.string.CHECK_IN), ServiceCallHelper.getCheckInText(scheduling)));
            if (scheduling.isCheckedOut()) {
                checkoutTimeTv.setText(String.format("%s: %s", ResourceUtil.getStringById(R.string.CHECK_OUT), ServiceCallHelper.getCheckOutText(scheduling)));
            }
        }
        bottomSheetBehavior = BottomSheetBehavior.from(view);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        view.findViewById(R.id.navi).setOnClickListener(this);
        if (!MapUtils.hasAnyMapApp(getContext())) {
            naviTv.setTextColor(ResourceUtil.getColor(R.color.unable_icon_color));
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Reads the inherited marker before the superclass handles the location, so zoomToMarkers
        // gets true only on the call where that marker was still null.
        boolean firstAddCurrentLoc = marker == null;
        super.onLocationChanged(location);
        zoomToMarkers(firstAddCurrentLoc);
    }

    private BitmapDescriptor getLocateIcon(boolean selected) {
        int icon = selected ? R.drawable.locate_selected : R.drawable.locate_deselected;
        return BitmapDescriptorFactory.fromResource(icon);
    }

    /**
     * A checked-out call shows the checkout icon pair and otherwise the check-in pair, in the
     * selected or deselected variant.
     */
    private BitmapDescriptor getCheckInOutIcon(boolean selected) {
        int checkinIcon = selected ? R.drawable.checkin_selected : R.drawable.checkin_deselected;
        int checkoutIcon = selected ? R.drawable.checkout_selected : R.drawable.checkout_deselected;
        return BitmapDescriptorFactory.fromResource(scheduling.isCheckedOut() ? checkoutIcon : checkinIcon);
    }

    @Override
    public void readArguments() {
        // The marker setup runs from this hook, so scheduling must already have been read in
        // onCreate.
        addCenterMarker();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);
        // A tap on empty map hides the sheet and resets both marker icons.
        collapseBottomSheet();

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The superclass handles every marker tap here; for a marker not found in the map (id -1)
        // it is called again and its result is returned.
        super.onMarkerClick(marker);
        int markerId = findMarkerId(marker);
        if (markerId == -1) {
            return super.onMarkerClick(marker);
        }
        BitmapDescriptor icon;
        if (markerId == 1) {
            icon = getLocateIcon(true);
            marker.setIcon(icon);
        } else if (markerId == 0) {
            icon = getCheckInOutIcon(true);
            marker.setIcon(icon);
        }
        // Returning false leaves the Maps API's default marker behaviour, such as moving the
        // camera, in place.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        return false;
    }

    @Override
    public void onClick(View v) {
        // The map-app rows call dialog.dismiss(), and that dialog is assigned only in the navi
        // branch, so those rows work only after navigation opened the chooser.
        if (v.getId() == R.id.reset_boom_level) {
            zoomToMarkers(false);
        } else if (v.getId() == R.id.navi) {
            collapseBottomSheet();
            if (!MapUtils.hasAnyMapApp(getContext())) {
                AlertDialogs.showMessageRes((BaseActivity) getActivity(), R.string.FAILED_OPEN_MAP);
            } else {
                dialog = new DialogBuilder().build(getActivity(), createMapOptionsView());
                dialog.show();
            }
        } else if (v.getId() == R.id.google_map) {
            dialog.dismiss();
            // The destination uses scheduling.lat/lng, which the geocode callback overwrites with
            // the geocoded address position.
            MapUtils.openGoogleMap(getContext(), new LatLng(scheduling.lat, scheduling.lng), scheduling.addressText);
        } else if (v.getId() == R.id.amap_map) {
            dialog.dismiss();
            MapUtils.openAmap(getContext(), new LatLng(scheduling.lat, scheduling.lng), scheduling.addressText);
        } else if (v.getId() == R.id.baidu_map) {
            dialog.dismiss();
            MapUtils.openBaiduMap(getContext(), new LatLng(scheduling.lat, scheduling.lng), scheduling.addressText);
        } else if (v.getId() == R.id.tencent_map) {
            dialog.dismiss();
            MapUtils.openTencentMap(getContext(), new LatLng(scheduling.lat, scheduling.lng), scheduling.addressText);
        } else if (v.getId() == R.id.reset_location) {
            // Reset location makes the last known current location the center and moves the camera
            // there.
            centerPoint = currentLocation;
            moveToCenter();
        }
    }

    @Override
    public void addCenterMarker() {
        // The check marker is added at once, only when the call is checked in or out; the address
        // marker waits for geocoding.
        if (scheduling.isCheckedIn() || scheduling.isCheckedOut()) {
            addCheckMarker();
        }
        // Geocoding runs off the UI thread. Its callback hops back to the UI thread to store
        // coordinates, add the address marker and zoom again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GeoUtils.geocode(CheckMapFragment.this.scheduling.addressText, new MapCallbacks() {
                    @Override
                    public void onMarkerSelected(String address, LatLng latLng) {
                        final android.app.Activity activity = CheckMapFragment.this.getActivity();
                        // A null activity means the fragment is detached, so the geocode result is
                        // dropped.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                scheduling.lat = latLng.latitude;
                                scheduling.lng = latLng.longitude;
                                addLocationMarker();
                                zoomToMarkers(true);
                            }
                        });

                    }
                });
            }
        }).start();
        // This zoom runs immediately, before any geocode result, covering whatever markers exist
        // so far.
        zoomToMarkers(true);
    }

    private void addCheckMarker() {
        MarkerOptions markerOptions = new MarkerOptions().icon(getCheckInOutIcon(false))
                .position(new LatLng(Double.valueOf(scheduling.checkInLatitude), Double.valueOf(scheduling.checkInLongitude)));
        Marker marker = map.addMarker(markerOptions);
        // put replaces any earlier key 0 entry in the map; it does not remove the old marker from
        // the map view.
        markers.put(0, marker);
    }

    private void addLocationMarker() {
        // The address marker starts with its selected icon, unlike the check marker, which starts
        // deselected.
        MarkerOptions markerOptions = new MarkerOptions().icon(getLocateIcon(true))
                .position(new LatLng(scheduling.lat, scheduling.lng));
        Marker marker = map.addMarker(markerOptions);
        markers.put(1, marker);
    }

    /**
     * Only rows for installed map apps are made visible and clickable; their clicks land in
     * onClick, which dismisses the dialog and opens that app.
     */
    private View createMapOptionsView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_map_dialog, null);
        View googleMapGroup = view.findViewById(R.id.google_map);
        View aMapGroup = view.findViewById(R.id.amap_map);
        View baiduGroup = view.findViewById(R.id.baidu_map);
        View tencentGroup = view.findViewById(R.id.tencent_map);
        if (MapUtils.isGoogleMapInstalled(getContext())) {
            googleMapGroup.setVisibility(View.VISIBLE);
            googleMapGroup.setOnClickListener(this);
        }
        if (MapUtils.isAmapInstalled(getContext())) {
            aMapGroup.setVisibility(View.VISIBLE);
            aMapGroup.setOnClickListener(this);
        }
        if (MapUtils.isBaiduMapInstalled(getContext())) {
            baiduGroup.setVisibility(View.VISIBLE);
            baiduGroup.setOnClickListener(this);
        }
        if (MapUtils.isTencentMapInstalled(getContext())) {
            tencentGroup.setVisibility(View.VISIBLE);
            tencentGroup.setOnClickListener(this);
        }
        return view;
    }

    private void collapseBottomSheet() {
        this.onOtherMarkerClick();
        // The sheet is hidden (STATE_HIDDEN), not just collapsed, after the icons are reset.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
}
