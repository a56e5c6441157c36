/*
 * Map renderer that draws each point with the pin chosen by its tag. It groups points into one
 * cluster only when more than three fall together, and passes each drawn marker to the listener,
 * if one was given.
 */
package com.alreto.android.lastradaDelVino.utils.maps2;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

public class DefaultRenderer extends AbstractRenderer<ClusterItem> {

    public DefaultRenderer(Context context, GoogleMap map, ClusterManager<ClusterItem> clusterManager,
                           SparseArray<BitmapDescriptor> pins, OnClusterItemRenderedCallback clusterItemRenderedCallback) {
        super(context, map, clusterManager, pins, clusterItemRenderedCallback);
    }

    /**
     * A cluster of 4 items is drawn as one bubble; 3 or fewer stay as separate pins.
     */
    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster) {
        return cluster.getSize() > 3;
    }

    @Override
    protected void onBeforeClusterItemRendered(ClusterItem item, MarkerOptions markerOptions) {
        // Every item given to this manager must implement Clusterable, or this cast throws
        // ClassCastException.
        Clusterable clusterable = (Clusterable) item;
        markerOptions.icon(mapPins.get(clusterable.getTag()));
    }

    @Override
    protected void onClusterItemRendered(ClusterItem item, Marker marker) {
        super.onClusterItemRendered(item, marker);
        // The listener is optional, so a null callback just skips the notice.
        if (callback != null) {
            callback.onClusterItemRendered(item, marker);
        }
    }
}
