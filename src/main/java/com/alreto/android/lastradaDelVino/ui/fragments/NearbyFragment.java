/*
 * Shows a map centred on the device's last known position, with the cellars, points of interest
 * and roads from the database that are close to it. onViewCreated creates the per-loader store and
 * sets the marker listener on googleMap, which comes from the superclass. onActivityCreated reads
 * the location and, only when it is known, adds the user marker, moves the camera and starts the
 * three loaders. Each finished load replaces its own entry in loadedItems and then rebuilds the
 * whole clustered set from every entry, so the map fills in as the loaders finish, in any order.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.SparseArray;
import android.view.View;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.db.entity.CommonEntity;
import com.alreto.android.lastradaDelVino.db.entity.CommonEntity2;
import com.alreto.android.lastradaDelVino.db.entity.EntityType;
import com.alreto.android.lastradaDelVino.utils.maps2.LocationUtils;
import com.alreto.android.lastradaDelVino.vos.Category;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Map of the cellars, points of interest and roads near the device's last known location, with
 * the user's own position marked. Without a known location the map stays empty.
 */
public class NearbyFragment extends BaseMapsFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Items this many metres or more from the user are left out.
     */
    private static final float NEARBY_DISTANCE = 20000;
    /**
     * Zoom level for the first camera move to the user's position.
     */
    private static final float USER_ZOOM = 10;

    /**
     * Loader ids: onCreateLoader and onLoadFinished switch on them, and they are also the keys of
     * loadedItems.
     */
    private static final int GET_CELLARS_LOADER_ID = 1;
    private static final int GET_POI_LOADER_ID = 2;
    private static final int GET_ROADS_LOADER_ID = 3;

    /**
     * Read once in onActivityCreated; showNearbyItems measures distances from it.
     */
    private Location location;
    /**
     * Parsed items keyed by loader id, so a reload replaces only its own type.
     */
    private SparseArray<List<? extends ClusterItem>> loadedItems;


    public static NearbyFragment newInstance() {
        return new NearbyFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.nearby_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, before onActivityCreated starts the loaders whose results it stores.
        loadedItems = new SparseArray<>();
        // Marker taps come to this fragment, which fills the panel for item markers.
        googleMap.setOnMarkerClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A cached fix is taken as it is; no fresh location update is requested, so the map does
        // not follow the user.
        location = getLastKnownLocation();
        if (location != null) {
            LatLng userPosition = new LatLng(location.getLatitude(), location.getLongitude());
            googleMap.addMarker(new MarkerOptions()
                                        .position(userPosition)
                                        .icon(mapPins.get(Category.CURRENT_USER.key)));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(userPosition, USER_ZOOM));

            // initLoader reuses an existing loader with the same id, for example after a
            // configuration change, and delivers its last cursor again instead of querying anew.
            getLoaderManager().initLoader(GET_CELLARS_LOADER_ID, null, this);
            getLoaderManager().initLoader(GET_POI_LOADER_ID, null, this);
            getLoaderManager().initLoader(GET_ROADS_LOADER_ID, null, this);
        }
    }

    /**
     * The GPS fix if there is one, otherwise the network one; null when neither is known.
     */
    private Location getLastKnownLocation() {
        LocationManager locationManager =
                (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // getLastKnownLocation returns a cached fix and does not turn the provider on.
        Location lastKnown = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastKnown == null) {
            lastKnown = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return lastKnown;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        // All three use the same query helper and differ only in the EntityType they ask for.
        switch (id) {
            case GET_CELLARS_LOADER_ID:
                loader = DataHelper.Common.createGetAllByTypeCursorLoader(getActivity(), EntityType.CELLAR);
                break;

            case GET_POI_LOADER_ID:
                loader = DataHelper.Common.createGetAllByTypeCursorLoader(getActivity(), EntityType.POINT_OF_INTEREST);
                break;

            case GET_ROADS_LOADER_ID:
                loader = DataHelper.Common.createGetAllByTypeCursorLoader(getActivity(), EntityType.ROAD);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor leaves loadedItems and the map as they were.
        if (data != null) {
            switch (loader.getId()) {
                case GET_CELLARS_LOADER_ID:
                // Cellars and roads parse to CommonEntity, points of interest to CommonEntity2;
                // both lists hold ClusterItem values for the map.
                case GET_ROADS_LOADER_ID:
                    // put overwrites the earlier list for this id, so a reload after a data change
                    // does not duplicate markers.
                    loadedItems.put(loader.getId(), CommonEntity.parseToList(data));
                    break;

                case GET_POI_LOADER_ID:
                    loadedItems.put(loader.getId(), CommonEntity2.parseToList(data));
                    break;
            }
            // Redraws after every load from whatever lists have arrived so far; for example, if
            // only the cellars have loaded, only nearby cellars are shown.
            showNearbyItems();
        }
    }

    /**
     * Replaces the clustered items with the loaded ones that are within NEARBY_DISTANCE.
     */
    private void showNearbyItems() {
        // SparseArray keeps its keys sorted, so the lists are merged in loader-id order: cellars,
        // then points of interest, then roads.
        List<ClusterItem> items = new ArrayList<>();
        for (int i = 0; i < loadedItems.size(); i++) {
            for (ClusterItem item : loadedItems.valueAt(i)) {
                // The distance check needs a position, so items without one are skipped.
                if (item.getPosition() != null) {
                    items.add(item);
                }
            }
        }
        // clearItems drops the previous result before the filtered set is added, and cluster()
        // makes the manager recompute and redraw the markers after the change.
        clusterManager.clearItems();
        // location is non-null here, because the loaders only start inside the null check in
        // onActivityCreated.
        clusterManager.addItems(LocationUtils.getPointsInDistance(items, location, NEARBY_DISTANCE));
        clusterManager.cluster();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The parsed lists hold no cursor, so there is nothing to release.
    }
}
