/*
 * Base cluster renderer for the map that holds what subclasses need to draw single markers: a
 * table of pin icons keyed by an int tag, and a listener they can tell when a marker has been
 * drawn. It adds no drawing logic beyond the library default.
 */
package com.alreto.android.lastradaDelVino.utils.maps2;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class AbstractRenderer<T extends ClusterItem> extends DefaultClusterRenderer<T> {

    protected SparseArray<BitmapDescriptor> mapPins;
    protected OnClusterItemRenderedCallback callback;

    public AbstractRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager,
                            SparseArray<BitmapDescriptor> pins, OnClusterItemRenderedCallback callback) {
        super(context, map, clusterManager);
        this.mapPins = pins;
        this.callback = callback;
    }

    /**
     * Lets the owner reach the Marker created for an item.
     */
    public interface OnClusterItemRenderedCallback {
        void onClusterItemRendered(ClusterItem item, Marker marker);
    }

}
