// Stand-in for the Google Maps Android API (whose renderer needs Google Play services): keeps a
// marker's position, title and icon; remove() takes it off the map's marker list.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> mapMarkers;
    private LatLng position;
    /**
     * Title and icon stay fixed; the real Marker can change both through setTitle and setIcon.
     */
    private final String title;
    private final BitmapDescriptor icon;

    /**
     * mapMarkers is the owning map's list, which the map has already added this marker to.
     */
    public Marker(List<Marker> mapMarkers, MarkerOptions options) {
        this.mapMarkers = mapMarkers;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        mapMarkers.remove(this);
    }
}
