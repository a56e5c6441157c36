// Stand-in for the Google Maps Android API (whose renderer needs Google Play services): keeps only
// the bounds of the visible part of the map.
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
