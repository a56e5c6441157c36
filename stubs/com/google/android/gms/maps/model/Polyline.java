// Stand-in for the Google Maps Android API (whose renderer needs Google Play services): keeps a
// copy of the points and the colour the polyline was added with.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    /**
     * Fixed here; the real Polyline offers setPoints and setColor.
     */
    private final List<LatLng> points;
    private final int color;

    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }
}
