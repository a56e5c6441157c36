/*
 * Asks the Google Directions endpoint for a route through a list of saved track points and returns
 * the decoded path as LatLng points, off the main thread. The first and last saved points become
 * origin and destination, the travel mode comes from the caller, and the points in between become
 * waypoints. As in the partner apps loader, the constructor flags changed content, so only the
 * first start forces a load.
 */
package com.alreto.android.lastradaDelVino.async;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.util.Pair;

import com.alreto.android.lastradaDelVino.db.entity.TrackEntity;
import com.alreto.android.lastradaDelVino.sync.io.NetworkContract;
import com.alreto.android.lastradaDelVino.sync.io.NetworkHelper;
import com.alreto.android.lastradaDelVino.utils.maps2.Utils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TrackingAsyncLoader extends AsyncTaskLoader<List<LatLng>> {

    private String mode;
    /**
     * Held by reference, not copied, and read in list order when the load runs.
     */
    private List<TrackEntity.TrackSavedEntity> mDataSet;

    public TrackingAsyncLoader(Context context, List<TrackEntity.TrackSavedEntity> mDataSet, String mode) {
        super(context);
        this.mDataSet = mDataSet;
        this.mode = mode;
        onContentChanged();
    }

    @Override
    public List<LatLng> loadInBackground() {

        List<LatLng> aList = new ArrayList<>();
        // A null or empty list sends no request and returns an empty list.
        int len = (mDataSet != null) ? mDataSet.size() : 0;

        if (len != 0) {

            // With a single point, len - 1 is 0, so origin and destination are the same entry.
            TrackEntity.TrackSavedEntity startPoint = mDataSet.get(0);
            TrackEntity.TrackSavedEntity endPoint = mDataSet.get(len - 1);

            List<Pair<String, String>> params = new ArrayList<>();
            params.add(Pair.create("origin", Utils.buildCoorsPair(startPoint)));
            params.add(Pair.create("destination", Utils.buildCoorsPair(endPoint)));
            params.add(Pair.create("mode", mode));
            params.add(Pair.create("sensor", "false"));
            // Waypoints are sent only with three or more points. subList(1, len - 1) takes the
            // points between origin and destination, so for 4 points it sends indices 1 and 2.
            if (len > 2) {
                params.add(Pair.create("waypoints", Utils.buildWayPoints(mDataSet.subList(1, len - 1))));
            }

            String response = NetworkHelper.request(NetworkHelper.Method.GET, NetworkContract.Google.Directions.URI, params);
            // The reply goes to the tracking Utils parser, a different class from the maps2 Utils
            // used above to build the parameters.
            List<LatLng> trackingList = com.alreto.android.lastradaDelVino.utils.maps2.tracking.Utils.parseResponse(response);
            aList.addAll(trackingList);

        }

        return aList;
    }

    @Override
    protected void onStartLoading() {
        if (takeContentChanged())
            forceLoad();
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }
}
