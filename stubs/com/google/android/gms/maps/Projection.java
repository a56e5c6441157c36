// Stand-in for the Google Maps Android API (whose renderer needs Google Play services): keeps the
// visible region, worked out with Web-Mercator math from the camera and the map view's size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    /**
     * At zoom 0 the whole world is one tile of this many dp.
     */
    static final int TILE_SIZE_DP = 256;

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    public VisibleRegion getVisibleRegion() {
        double worldSize = TILE_SIZE_DP * density * Math.pow(2, camera.zoom);
        double centerX = toX(camera.target.longitude);
        double centerY = toY(camera.target.latitude);
        double halfWidth = width / 2.0 / worldSize;
        double halfHeight = height / 2.0 / worldSize;
        // The world has no map above or below the Mercator square.
        double top = Math.max(0, centerY - halfHeight);
        double bottom = Math.min(1, centerY + halfHeight);
        // Longitudes are not wrapped, so a view reaching past the antimeridian gives values beyond
        // ±180 here, where the real projection keeps them in range.
        LatLng southwest = new LatLng(toLatitude(bottom), toLongitude(centerX - halfWidth));
        LatLng northeast = new LatLng(toLatitude(top), toLongitude(centerX + halfWidth));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    /**
     * World x as a fraction of the world's width, 0 at longitude -180.
     */
    static double toX(double longitude) {
        return longitude / 360 + 0.5;
    }

    /**
     * World y as a fraction of the world's height, 0 at the top (latitude about 85.05).
     */
    static double toY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double toLongitude(double x) {
        return (x - 0.5) * 360;
    }

    static double toLatitude(double y) {
        return 90 - Math.toDegrees(2 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)));
    }
}
