// Stand-in for the Google Maps Android API (whose renderer needs Google Play services): keeps a
// camera move either to a target and zoom or to bounds with padding.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    static final float MIN_ZOOM = 2;
    static final float MAX_ZOOM = 21;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = null;
        this.padding = 0;
    }

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.target = null;
        this.zoom = 0;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera this update leads to. Bounds get the highest zoom at which they fit in the map
     * view less the padding on every side, centred; like the real API this needs the view laid out.
     */
    CameraPosition toCameraPosition(View mapView) {
        if (bounds == null) {
            return CameraPosition.fromLatLngZoom(target, zoom);
        }
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        if (width == 0 || height == 0) {
            throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
        }
        double west = Projection.toX(bounds.southwest.longitude);
        double east = Projection.toX(bounds.northeast.longitude);
        double north = Projection.toY(bounds.northeast.latitude);
        double south = Projection.toY(bounds.southwest.latitude);
        // World size in pixels at which the bounds just fit; a single point fits at any size.
        double worldSize = Math.min((width - 2 * padding) / (east - west),
                (height - 2 * padding) / (south - north));
        // The zoom is always clamped to the fixed range 2 to 21, unlike the real map, whose
        // largest zoom depends on the map type and the place shown.
        double tileSize = Projection.TILE_SIZE_DP * mapView.getResources().getDisplayMetrics().density;
        double fitZoom = Math.log(worldSize / tileSize) / Math.log(2);
        LatLng center = new LatLng(Projection.toLatitude((north + south) / 2),
                Projection.toLongitude((west + east) / 2));
        return CameraPosition.fromLatLngZoom(center, (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fitZoom)));
    }
}
