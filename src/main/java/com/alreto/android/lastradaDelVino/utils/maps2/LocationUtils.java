/*
 * Filters map items to those within a radius of the user's location, measuring each one with the
 * platform's geodesic distance.
 */
package com.alreto.android.lastradaDelVino.utils.maps2;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.List;

public class LocationUtils {

    /**
     * Returns a new list in input order and leaves the argument unchanged; an empty input gives an
     * empty result. distance is in meters.
     */
    public static List<ClusterItem> getPointsInDistance(List<ClusterItem> clusterables,
                                                        Location currentLocation,
                                                        float distance) {

        List<ClusterItem> filteredClusterable = new ArrayList<>();

        for (ClusterItem item : clusterables) {
            if (isPointInDistance(currentLocation, item.getPosition(), distance)) {
                filteredClusterable.add(item);
            }
        }
        return filteredClusterable;
    }

    private static boolean isPointInDistance(Location currentLocation,
                                             LatLng clusterItemPosition,
                                             float distance) {

        // The comparison is strict, so an item exactly distance meters away is left out.
        return calculateDistance(currentLocation, clusterItemPosition) < distance;
    }

    private static float calculateDistance(Location currentLocation,
                                           LatLng clusterItemPosition) {

        // distanceBetween can fill three slots: the distance, then the initial and final bearings.
        // Only index 0 is read.
        float[] results = new float[3];
        Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(),
                clusterItemPosition.latitude, clusterItemPosition.longitude, results);

        return results[0];
    }

}
