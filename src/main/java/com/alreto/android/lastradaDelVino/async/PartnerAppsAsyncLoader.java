/*
 * Loads PartnerAppsEntity objects in the background by sending a GET to a fixed URI and parsing
 * the JSON array in the reply. The constructor marks content as changed, so the first
 * onStartLoading forces a load and later starts keep the earlier result. Stopping cancels any load
 * that is running.
 */
package com.alreto.android.lastradaDelVino.async;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.alreto.android.lastradaDelVino.sync.io.NetworkContract;
import com.alreto.android.lastradaDelVino.sync.io.NetworkHelper;
import com.alreto.android.lastradaDelVino.utils.JsonParser;
import com.alreto.android.lastradaDelVino.vos.PartnerAppsEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PartnerAppsAsyncLoader extends AsyncTaskLoader<List<PartnerAppsEntity>> {

    public PartnerAppsAsyncLoader(Context context) {
        super(context);
        // Without this flag, takeContentChanged in onStartLoading would return false and no load
        // would ever start.
        onContentChanged();
    }

    @Override
    public List<PartnerAppsEntity> loadInBackground() {
        List<PartnerAppsEntity> aList = new ArrayList<>();
        String response = NetworkHelper.request(NetworkHelper.Method.GET, NetworkContract.PartnerApps.URI, null);
        // A null or empty response gives an empty list and skips parsing.
        if (!TextUtils.isEmpty(response)) {
            aList.addAll(Arrays.asList(JsonParser.parseJson(response, PartnerAppsEntity[].class)));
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
