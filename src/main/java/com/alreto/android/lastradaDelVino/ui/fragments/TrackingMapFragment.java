/*
 * Draws a saved track on a map: its stored points as titled markers and a route polyline coloured
 * by travel mode. newInstance puts the track id in the arguments, and a cursor loader uses it once
 * the map has loaded. When that cursor has rows, they become mDataSet, and a second loader turns
 * mDataSet plus the current mode into route points, which drawPolyline renders. Choosing a mode on
 * the activity's radio group updates mode and restarts that second loader, which redraws the
 * route.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.async.TrackingAsyncLoader;
import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.db.entity.TrackEntity;
import com.alreto.android.lastradaDelVino.utils.Utils;
import com.alreto.android.lastradaDelVino.utils.maps2.DirectionModeHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public class TrackingMapFragment extends BaseMapsFragment implements RadioGroup.OnCheckedChangeListener {

    private static final String EXTRA_TRACK_ID =
            "com.alreto.android.lastradaDelVino.extra.TRACK_ID";
    /**
     * Separate ids keep the two loaders apart, since each callbacks object switches on the id and
     * returns null for any other.
     */
    private static final int LATLNG_LOADER_ID = 1001;
    private static final int TRACK_LOADER_ID = 1000;

    private List<TrackEntity.TrackSavedEntity> mDataSet;
    private String mode;

    public static TrackingMapFragment newInstance(int id) {
        TrackingMapFragment fragment = new TrackingMapFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TRACK_ID, id);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Builds route points from mDataSet and mode as they stand when the loader is restarted, so
     * each restart uses the latest track and mode.
     */
    private android.support.v4.app.LoaderManager.LoaderCallbacks<List<LatLng>> latLngLoaderCallback =
            new android.support.v4.app.LoaderManager.LoaderCallbacks<List<LatLng>>() {
                @Override
                public Loader<List<LatLng>> onCreateLoader(int id, Bundle args) {
                    Loader<List<LatLng>> loader = null;
                    switch (id) {
                        case LATLNG_LOADER_ID:
                            loader = new TrackingAsyncLoader(getActivity(), mDataSet,
                                                             mode);
                            break;
                    }
                    return loader;
                }

                @Override
                public void onLoadFinished(Loader<List<LatLng>> loader, List<LatLng> data) {
                    switch (loader.getId()) {
                        case LATLNG_LOADER_ID:
                            drawPolyline(data);
                            break;
                    }
                }

                @Override
                public void onLoaderReset(Loader<List<LatLng>> loader) {

                }
            };

    /**
     * Loads the track rows for the id read from args, which is the fragment's arguments bundle
     * handed to initLoader.
     */
    private android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor>
            getTrackLoaderCallbacks =
            new android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    Loader<Cursor> loader = null;
                    switch (id) {
                        case TRACK_LOADER_ID:
                            int trackId = args.getInt(EXTRA_TRACK_ID);
                            loader =
                                    DataHelper.Tracks
                                            .createGetTrackerByIdLoader(getActivity(), trackId);
                            break;
                    }
                    return loader;
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                    switch (loader.getId()) {
                        case TRACK_LOADER_ID:
                            // A null or empty cursor leaves mDataSet unchanged and starts no route
                            // loading.
                            if (cursor != null && cursor.moveToFirst()) {
                                mDataSet = TrackEntity.TrackSavedEntity.parseToList(cursor);
                                // Restarted rather than initialised, so the route loader is always
                                // rebuilt with the just-parsed mDataSet.
                                getLoaderManager()
                                        .restartLoader(LATLNG_LOADER_ID, null, latLngLoaderCallback);
                            }
                            break;
                    }
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {

                }
            };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The radio group is found in the host activity, not in this fragment's layout, so the
        // activity's view must already contain rgDriveMode when this runs.
        RadioGroup rgDrivigMode = (RadioGroup) getActivity().findViewById(R.id.rgDriveMode);
        rgDrivigMode.setOnCheckedChangeListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.tracking_map_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Default mode until a radio button is chosen; it is passed to TrackingAsyncLoader and to
        // getRouteColor.
        mode = "driving";

        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Deferred until the map has loaded, so drawing only happens on a ready map; this
                // loader runs on the activity's loader manager, while the route loader uses the
                // fragment's.
                getActivity().getSupportLoaderManager()
                             .initLoader(TRACK_LOADER_ID, getArguments(),
                                         getTrackLoaderCallbacks);
            }
        });
        googleMap.setOnMarkerClickListener(null);
    }

    private void drawPolyline(List<LatLng> points) {
        LatLngBounds.Builder builder = LatLngBounds.builder();

        // With null or empty points nothing is cleared or drawn, and the guard also keeps
        // builder.build() from running with no included point, which would throw
        // IllegalStateException.
        if (points != null && points.size() > 0) {
            // Removes earlier markers and polylines, so a mode change redraws from scratch.
            googleMap.clear();
            for (TrackEntity.TrackSavedEntity savedTrack : mDataSet) {
                // Each saved track's glat and glon are converted with Utils.parseDouble to place
                // its titled marker.
                double lat = Utils.parseDouble(savedTrack.getGlat());
                double lon = Utils.parseDouble(savedTrack.getGlon());
                googleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(lat, lon))
                                            .title(savedTrack.getTitle()));
            }
            int color = DirectionModeHelper.getRouteColor(mode);
            final PolylineOptions options = new PolylineOptions()
                    .width(3)
                    .color(color)
                    .visible(true);
            for (LatLng point : points) {
                options.add(point);
                builder.include(point);
            }
            // The polyline is added from the camera-change callback, after the bounds animation
            // below has moved the camera, rather than immediately.
            googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    googleMap.addPolyline(options);
                }
            });
            // Fits the camera to every route point with 10 pixels of padding.
            googleMap.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked radio id to a mode string, then rebuilds the route from the same
        // mDataSet.
        mode = DirectionModeHelper.getDirectionMode(checkedId);
        getLoaderManager().restartLoader(LATLNG_LOADER_ID, null, latLngLoaderCallback);
    }
}
