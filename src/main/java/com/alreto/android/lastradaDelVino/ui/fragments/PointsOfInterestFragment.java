/*
 * Fills in the BaseCommonListFragment hooks for points of interest. The loader selects every
 * entity of type POINT_OF_INTEREST, a tapped entity opens PoiDetailsActivity by its id, and its
 * images come from DataHelper.PointsOfInterest.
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
import com.alreto.android.lastradaDelVino.ui.activities.PoiDetailsActivity;

public class PointsOfInterestFragment extends BaseCommonListFragment {

    public static PointsOfInterestFragment newInstance() {
        return new PointsOfInterestFragment();
    }

    @Override
    protected Intent createDetailsIntent(Context context, CommonEntity2 commonEntity) {
        // Builds the intent from the fragment's activity rather than the passed context, keyed
        // only by the entity id.
        return PoiDetailsActivity.createStartIntent(getActivity(), commonEntity.id);
    }

    @Override
    protected Loader<Cursor> createLoader(int id, Bundle args) {
        // The loader id and args are ignored, so the query depends only on the entity type.
        return DataHelper.Common.createGetAllByTypeCursorLoader(getActivity(), EntityType.POINT_OF_INTEREST);
    }

    @Override
    protected Cursor getImagesCursor(Context context, CommonEntity2 commonEntity) {
        return DataHelper.PointsOfInterest.getImagesForPointOfInterest(context, commonEntity.id);
    }
}
