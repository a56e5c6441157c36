/*
 * Fills in the BaseCommonListFragment hooks for itineraries. The loader selects every entity of
 * type ITINERARY, a tapped entity opens ItinerariesDetailsActivity by its id, and its images come
 * from DataHelper.Itineraries.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.db.entity.CommonEntity2;
import com.alreto.android.lastradaDelVino.db.entity.EntityType;
import com.alreto.android.lastradaDelVino.ui.activities.ItinerariesDetailsActivity;

public class ItinerariesFragment extends BaseCommonListFragment {

    public static ItinerariesFragment newInstance() {
        return new ItinerariesFragment();
    }

    @Override
    protected Intent createDetailsIntent(Context context, CommonEntity2 entity) {
        // Uses the fragment's activity rather than the passed context, and passes only the entity
        // id to the details screen.
        return ItinerariesDetailsActivity.createStartIntent(getActivity(), entity.id);
    }

    @Override
    protected Loader<Cursor> createLoader(int id, Bundle args) {
        // The loader id and args are ignored, so the query depends only on the entity type.
        return DataHelper.Common.createGetAllByTypeCursorLoader(getActivity(), EntityType.ITINERARY);
    }

    @Override
    protected Cursor getImagesCursor(Context context, CommonEntity2 entity) {
        return DataHelper.Itineraries.getImagesForItineraries(context, entity.id);
    }
}
