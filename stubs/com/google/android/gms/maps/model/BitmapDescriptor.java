// Stand-in for the Google Maps renderer (play-services-maps): only the members the app calls.
package com.google.android.gms.maps.model;

/** A marker image: here the drawable resource it is made from. */
public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
