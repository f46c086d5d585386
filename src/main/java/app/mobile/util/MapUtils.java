/*
 * Detects four map apps by package name and starts a route to a coordinate in one of them. Each
 * isXInstalled queries the package manager through isInstalled, and hasAnyMapApp ORs the four
 * checks, stopping at the first app found. Each openX builds that app's own URI from the LatLng,
 * adding the percent-encoded address for Amap, Baidu and Tencent. open then sends the URI as an
 * ACTION_VIEW intent pinned to the package.
 */
package app.mobile.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

/**
 * Finds the navigation apps on the device and opens one with a route to a place.
 */
public class MapUtils {
    private static final String GOOGLE_MAP = "com.google.android.apps.maps";
    private static final String AMAP = "com.autonavi.minimap";
    private static final String BAIDU_MAP = "com.baidu.BaiduMap";
    private static final String TENCENT_MAP = "com.tencent.map";

    public static boolean hasAnyMapApp(Context context) {
        return isGoogleMapInstalled(context) || isAmapInstalled(context) || isBaiduMapInstalled(context)
                || isTencentMapInstalled(context);
    }

    public static boolean isGoogleMapInstalled(Context context) {
        return isInstalled(context, GOOGLE_MAP);
    }

    public static boolean isAmapInstalled(Context context) {
        return isInstalled(context, AMAP);
    }

    public static boolean isBaiduMapInstalled(Context context) {
        return isInstalled(context, BAIDU_MAP);
    }

    public static boolean isTencentMapInstalled(Context context) {
        return isInstalled(context, TENCENT_MAP);
    }

    public static void openGoogleMap(Context context, LatLng latLng, String address) {
        open(context, GOOGLE_MAP, "google.navigation:q=" + latLng.latitude + "," + latLng.longitude);
    }

    public static void openAmap(Context context, LatLng latLng, String address) {
        open(context, AMAP, "amapuri://route/plan/?dlat=" + latLng.latitude + "&dlon=" + latLng.longitude
                + "&dname=" + UrlUtils.encode(address) + "&dev=0&t=0");
    }

    public static void openBaiduMap(Context context, LatLng latLng, String address) {
        open(context, BAIDU_MAP, "baidumap://map/direction?destination=latlng:" + latLng.latitude + ","
                + latLng.longitude + "|name:" + UrlUtils.encode(address) + "&coord_type=gcj02&mode=driving");
    }

    public static void openTencentMap(Context context, LatLng latLng, String address) {
        open(context, TENCENT_MAP, "qqmap://map/routeplan?type=drive&to=" + UrlUtils.encode(address)
                + "&tocoord=" + latLng.latitude + "," + latLng.longitude);
    }

    /**
     * Looking up package info with flags 0 is only a presence test; NameNotFoundException is the
     * not-installed answer, not an error.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void open(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        // NEW_TASK lets a non-Activity context, such as an application context, start the map app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Throws ActivityNotFoundException when the pinned package cannot handle the URI, for
        // example when it is not installed, so check the matching isXInstalled before calling an
        // openX method.
        context.startActivity(intent);
    }
}
