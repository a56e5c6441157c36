/*
 * Fills in the BaseCommonListFragment hooks for offices. The loader selects every entity of type
 * OFFICE, a tapped office opens OfficesDetailsActivity by its id, and its images come from
 * DataHelper.Offices.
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
import com.alreto.android.lastradaDelVino.ui.activities.OfficesDetailsActivity;

public class OfficesFragment extends BaseCommonListFragment {

    public static OfficesFragment newInstance() {
        return new OfficesFragment();
    }

    @Override
    protected Intent createDetailsIntent(Context context, CommonEntity2 commonEntity) {
        // Builds the intent from the fragment's activity rather than the passed context, keyed
        // only by the entity id.
        return OfficesDetailsActivity.createStartIntent(getActivity(), commonEntity.id);
    }

    @Override
    protected Loader<Cursor> createLoader(int id, Bundle args) {
        // The loader id and args are ignored, so the query depends only on the entity type.
        return DataHelper.Common.createGetAllByTypeCursorLoader(getActivity(), EntityType.OFFICE);
    }

    @Override
    protected Cursor getImagesCursor(Context context, CommonEntity2 commonEntity) {
        return DataHelper.Offices.getImagesForOffice(context, commonEntity.id);
    }
}
