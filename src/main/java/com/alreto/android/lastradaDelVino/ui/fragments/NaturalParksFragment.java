/*
 * Fills in the BaseCommonListFragment hooks for natural parks. The loader selects every entity of
 * type NATURAL_PARK, a tapped entity opens NaturalParkDetailsActivity by its id, and its images
 * come from DataHelper.NaturalParks.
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
import com.alreto.android.lastradaDelVino.ui.activities.NaturalParkDetailsActivity;

public class NaturalParksFragment extends BaseCommonListFragment {

    public static NaturalParksFragment newInstance() {
        return new NaturalParksFragment();
    }

    @Override
    protected Intent createDetailsIntent(Context context, CommonEntity2 entity) {
        // Unlike most sibling list fragments, this one builds the intent from the passed context
        // instead of getActivity.
        return NaturalParkDetailsActivity.createStartIntent(context, entity.id);
    }

    @Override
    protected Loader<Cursor> createLoader(int id, Bundle args) {
        // The loader id and args are ignored, so the query depends only on the entity type.
        return DataHelper.Common.createGetAllByTypeCursorLoader(getActivity(), EntityType.NATURAL_PARK);
    }

    @Override
    protected Cursor getImagesCursor(Context context, CommonEntity2 entity2) {
        return DataHelper.NaturalParks.getImagesForNaturalPark(context, entity2.id);
    }
}
