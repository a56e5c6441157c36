/*
 * Shows cellars, points of interest and roads together as clustered markers on the base class's
 * map. Loading runs as a chain: onActivityCreated restarts the cellars loader, its result starts
 * the points-of-interest loader, and that result starts the roads loader. Each step adds its items
 * to the shared markers list. Only the roads step puts the gathered items into the cluster
 * manager, fits the camera around their positions and reclusters. Loaders are built with the
 * activity stored in onAttach, and markers is created in onViewCreated, which runs before
 * onActivityCreated starts the first load.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.db.entity.CommonEntity;
import com.alreto.android.lastradaDelVino.db.entity.CommonEntity2;
import com.alreto.android.lastradaDelVino.db.entity.EntityType;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;

public class SearchByCellarFragment extends BaseMapsFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader ids. The chain runs cellars, then points of interest, then roads, which is not their
     * numeric order.
     */
    private final int GET_CELLARS_LOADER_ID = 1;
    private final int GET_ROADS_LOADER_ID = 2;
    private final int GET_POI_LOADER_ID = 3;

    /**
     * Set in onAttach; the cast there requires the host to be an ActionBarActivity.
     */
    private ActionBarActivity activity;
    /**
     * Items gathered over one pass of the chain. The list is cleared when the cellars load
     * finishes and drawn when the roads load finishes.
     */
    private List<ClusterItem> markers;


    public static SearchByCellarFragment newInstance() {
        return new SearchByCellarFragment();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first step runs on the fragment's own loader manager, while the two later steps use
        // the activity's loader manager.
        getLoaderManager().restartLoader(GET_CELLARS_LOADER_ID, null, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        markers = new ArrayList<>();

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.nearby_fragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        // With no attached activity, no loader is built and null is returned.
        if (activity != null) {
            switch (id) {
                case GET_CELLARS_LOADER_ID:
                    loader = DataHelper.Common.createGetAllByTypeCursorLoader(activity, EntityType.CELLAR);
                    break;

                case GET_ROADS_LOADER_ID:
                    loader = DataHelper.Common.createGetAllByTypeCursorLoader(activity, EntityType.ROAD);
                    break;

                case GET_POI_LOADER_ID:
                    loader = DataHelper.Common.createGetAllByTypeCursorLoader(activity, EntityType.POINT_OF_INTEREST);
                    break;
            }
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data != null) {
            // A null cursor ends the chain at that step; an empty one adds no items and the
            // chain goes on.
                switch (loader.getId()) {
                    case GET_CELLARS_LOADER_ID:
                        // The cellars start a new pass, so the items of an earlier pass go.
                        markers.clear();
                        markers.addAll(CommonEntity.parseToList(data));
                        // Chains to the points-of-interest load, which in turn starts the roads
                        // load.
                        activity.getSupportLoaderManager().restartLoader(GET_POI_LOADER_ID, null, this);
                        break;

                    case GET_ROADS_LOADER_ID:
                        markers.addAll(CommonEntity.parseToList(data));
                        // Example: with only two cellars, at (45.0, 7.0) and (45.2, 7.4), the
                        // bounds span from (45.0, 7.0) to (45.2, 7.4) and the camera fits that
                        // box.
                        LatLngBounds.Builder builder = LatLngBounds.builder();
                        if (markers.size() > 0) {
                            // Clearing first removes the items left from an earlier pass before the
                            // new ones are added; the renderer then removes their markers.
                            clusterManager.clearItems();
                            // The fragment is set as the map's marker click listener, so marker
                            // clicks reach its inherited handler.
                            googleMap.setOnMarkerClickListener(this);
                            clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<ClusterItem>() {
                                @Override
                                public boolean onClusterItemClick(ClusterItem clusterItem) {
                                    // Returning false leaves the item click unconsumed.
                                    return false;
                                }
                            });
                            for (ClusterItem marker : markers) {
                                // Items without a position are left out of both the clusters and
                                // the camera bounds.
                                if (marker.getPosition() != null) {
                                    clusterManager.addItem(marker);
                                    builder.include(marker.getPosition());
                                }
                            }
                            // Moves the camera so every added position is in view, with 1 pixel of
                            // padding.
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 1));

                            clusterManager.cluster();
                        }
                        // Runs on every roads result, including a pass that gathered nothing and
                        // so cleared and added no items.
                        clusterManager.cluster();
                        break;

                    case GET_POI_LOADER_ID:
                        // Points of interest are parsed as CommonEntity2, while cellars and roads
                        // are parsed as CommonEntity. Both go into the same ClusterItem list.
                        markers.addAll(CommonEntity2.parseToList(data));
                        // Starts the last step of the chain, the roads load.
                        activity.getSupportLoaderManager().restartLoader(GET_ROADS_LOADER_ID, null, this);
                        break;
                }
        }
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // markers stays null until onViewCreated, so a reset before then is skipped.
        if (markers != null) {
            markers.clear();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building the loaders and for reaching the activity's loader manager in the
        // later steps of the chain.
        this.activity = (ActionBarActivity) activity;
    }
}
