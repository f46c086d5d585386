/*
 * Gets device location fixes and passes them, with a reverse-geocoded address, to one MapCallbacks
 * stored by init. init saves the activity and callback. requestLocationWithTimeout then marks the
 * callback's mode as pending and, on a later Handler turn, asks every enabled provider for a fix.
 * Each provider first offers its last known fix if LocationFilter accepts it; otherwise live
 * updates run until a fix passes. Each accepted fix becomes a GeoRecord and is reported through
 * onResult. A 30-second timer shows a dialog if the mode is still pending. The helper is a lazily
 * created singleton, so all callers share this state.
 */
package b1.mobile.util.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.widget.IOSDialog;
import app.mobile.util.DialogUtils;
import app.mobile.util.GeoUtils;
import app.mobile.util.IntentUtils;
import app.mobile.util.Logger;
import app.mobile.util.MapCallbacks;
import app.mobile.util.PermissionUtils;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class LocationHelper {

    static final String TAG = "b";
    /**
     * Created on first getInstance call; every caller shares its activity, callback and pending
     * list.
     */
    private static LocationHelper instance = null;
    /**
     * Random id assigned once, when the singleton is created.
     */
    private UUID instanceId = null;
    private Activity activity = null;
    /**
     * Callback modes still waiting for a result; addPendingRequest keeps each mode at most once,
     * so one removal clears it.
     */
    private List<Integer> pendingRequests = new LinkedList();
    /**
     * Minimum time and distance passed to requestLocationUpdates; they throttle how often the
     * listener is called.
     */
    private long minTimeMs = 10; // 10ms
    private long minDistanceM = 10; //10 meters
    /**
     * The callback given to init; results from every provider are reported here, not to the
     * per-provider callbacks.
     */
    private MapCallbacks callback = null;

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
            instance.instanceId = UUID.randomUUID();
        }

        return instance;
    }

    /**
     * Returns true and reports the cached fix only when location permission is held, the provider
     * has a last known fix and the filter accepts it. Otherwise it returns false so
     * requestLocation falls back to live updates. A missing LocationManager reports null to the
     * callback before returning false.
     */
    private boolean tryLastKnownLocation(final String provider, MapCallbacks callback) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            callback.onLocationChanged((Location) null);
            return false;
        }
        boolean lastKnownLocationRcvd = false;
        LocationFilter filter;
        Location lastKnownLocation = null;

        if (PermissionUtils.hasLocationPermissions()) {
            lastKnownLocation = locationManager.getLastKnownLocation(provider);
            if (lastKnownLocation != null) {
                filter = createFilter();
                lastKnownLocationRcvd = filter.isAcceptable(lastKnownLocation);
            }
        }

        if (lastKnownLocationRcvd) {
            callback.onLocationChanged(lastKnownLocation);
            return true;
        } else {
            Log.i(TAG, "Provider " + provider + " doesn't have last known location.");
            return false;
        }
    }

    /**
     * A positive msgId selects the message and adds an OK button that opens the app's settings
     * screen. Zero or negative (the timeout passes -1) shows a fixed fallback message with no
     * button, closed only by dismissing.
     */
    private void showPermissionDialog(int msgId) {
        String alertMsg = ResourceUtil.getStringById(msgId > 0 ? msgId : R.string.TICKET_CHECK_IN_MESSAGE_F);
        IOSDialog dialog = DialogUtils.newMessageDialog(activity, alertMsg).setDismissable(true);
        if (msgId > 0) {
            dialog.setPositiveButton(ResourceUtil.getStringById(R.string.COMMON_OK), new IOSDialog.DialogAction() {
                @Override
                public void execute() {
                    IntentUtils.startActivitySafely(IntentUtils.appSettingsIntent(activity), activity);
                }
            });
        }
        dialog.show();
    }

    /**
     * Registers a listener only when permission is held; without permission nothing is requested
     * and no result arrives, leaving the timeout to fire. Rejected fixes are forwarded as null and
     * the listener keeps running.
     */
    private void requestLocationUpdates(final String provider, final MapCallbacks callback){
        final LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if(PermissionUtils.hasLocationPermissions()){
            locationManager.requestLocationUpdates(provider, minTimeMs, minDistanceM,
                    new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            if (location == null) {
                                callback.onLocationChanged((Location) null);
                                return;
                            }
                            LocationFilter filter = createFilter();
                            if (filter.isAcceptable(location)) {
                                // Stops updates once a fix passes, so this listener does not keep
                                // the provider running.
                                locationManager.removeUpdates(this);
                                callback.onLocationChanged(location);
                            } else {
                                // The per-provider callback in requestAllProviders ignores null,
                                // so rejected fixes produce no result.
                                callback.onLocationChanged((Location) null);
                            }
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                            Logger.debug(provider + " status changed.");
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                            Logger.debug(provider + " enabled.");
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                            Logger.debug(provider + " disabled.");
                        }
                    });
        }
    }

    private void addPendingRequest(int mode) {
        if (!pendingRequests.contains(mode)) {
            pendingRequests.add(mode);
        }
    }

    /**
     * Lists the providers LocationManager reports as enabled right now, or an empty array when the
     * service is unavailable; requestAllProviders treats an empty list as failure.
     */
    private String[] getEnabledProviders() {
        List<String> providers = new ArrayList();
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return new String[0];
        }
        Iterator iter = locationManager.getAllProviders().iterator();

        while (iter.hasNext()) {
            String provider = (String) iter.next();
            if (locationManager.isProviderEnabled(provider)) {
                providers.add(provider);
                Log.i(TAG, "Provider " + provider + " is enabled.");
            }
        }

        return providers.toArray(new String[0]);
    }

    private LocationFilter createFilter() {
        return new LocationFilter();
    }

    /**
     * Null arguments are ignored and earlier state is kept. Otherwise a request starts at once.
     * This must run before requestLocationWithTimeout, requestLocation or requestAllProviders,
     * which read activity and callback.
     */
    public void init(FragmentActivity activity, MapCallbacks callback) {
        if (activity == null || callback == null)
            return;

        this.activity = activity;
        this.callback = callback;
        requestLocationWithTimeout();
    }

    /**
     * The cached fix is tried first; live updates are requested only if that fix was not accepted.
     */
    public void requestLocation(final String provider, final MapCallbacks callback) {

        if (tryLastKnownLocation(provider, callback)) {
            return;
        }
        requestLocationUpdates(provider, callback);
    }

    public boolean isPending(int mode) {
        return pendingRequests.contains(mode);
    }

    /**
     * Marks the mode pending first, then posts the work to a Handler on the calling thread's
     * Looper, so the provider requests run after this method returns.
     */
    public void requestLocationWithTimeout() {
        addPendingRequest(callback.mode);

        (new Handler()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    requestAllProviders();

                } catch (SecurityException e) {
                    // A SecurityException means location access was refused. The mode is cleared
                    // so the timeout will not show its fallback dialog as well, and the settings
                    // dialog is shown instead.
                    if (isPending(callback.mode)) {
                        removePendingRequest(callback.mode);
                    }

                    showPermissionDialog(R.string.LOCATION_SERVICE_GRANTED);
                } catch (Exception e) {
                }

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 30000 ms after the requests were issued. Nothing in this class
                        // clears the mode on success, so the fallback dialog appears unless
                        // removePendingRequest was called before then.
                        if (isPending(callback.mode)) {
                            removePendingRequest(callback.mode);
                            showPermissionDialog(-1);
                        }
                    }
                }, 30000);
            }
        });
    }

    /**
     * Removes by value through Integer.valueOf; passing the raw int would call List.remove(int
     * index) and remove by position instead.
     */
    public void removePendingRequest(int mode) {
        if (pendingRequests.contains(mode)) {
            pendingRequests.remove(Integer.valueOf(mode));
        }
    }

    /**
     * With no enabled provider, failure is reported once through onResult with a message string
     * and no record. Otherwise every provider is asked, and each accepted fix is geocoded and
     * reported as a success, so one request can yield several results.
     */
    public void requestAllProviders() {

        String[] providers = this.getEnabledProviders();
        if (providers.length <= 0) {
            String stringId = ResourceUtil.getStringById(R.string.LOCATION_SERVICE_GRANTED);
            callback.onResult(callback.mode, false, null, stringId);
            return;
        }
        int length = providers.length;

        for (int i = 0; i < length; i++) {
            String provider = providers[i];
            this.requestLocation(provider, new MapCallbacks() {
                public void onLocationChanged(Location location) {
                    if (location == null) {
                        return;
                    }

                    // The timestamp is when the fix was handled here, not the fix's own time.
                    final GeoUtils.GeoRecord record = new GeoUtils.GeoRecord();
                    record.timestamp = new Date();
                    record.longitude = location.getLongitude();
                    record.latitude = location.getLatitude();
                    // reverse geocode the coordinates into an address text
                    GeoUtils.reverseGeocode(location.getLatitude(), location.getLongitude(), LocationHelper.this.activity, new MapCallbacks() {
                        public void onTextChanged(String newText) {
                            // A null geocoding result is replaced by the localized unknown-address
                            // text, so every reported record has a text.
                            if (newText != null) {
                                record.text = newText;
                            } else {
                                record.text = ResourceUtil.getStringById(R.string.ADDRESS_UNKNOWN);
                            }
                            LocationHelper.this.callback.onResult(LocationHelper.this.callback.mode, true, record, null);
                        }
                    });
                }
            });
        }
    }
}
