/*
 * Fills in the BaseCommonListFragment hooks for news. The loader selects every entity of type
 * NEWS, a tapped item opens NewsDetailsActivity by its id, and its images come from
 * DataHelper.News.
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
import com.alreto.android.lastradaDelVino.ui.activities.NewsDetailsActivity;

public class NewsFragment extends BaseCommonListFragment {

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    protected Intent createDetailsIntent(Context context, CommonEntity2 entity) {
        return NewsDetailsActivity.createStartIntent(getActivity(), entity.id);
    }

    @Override
    protected Loader<Cursor> createLoader(int id, Bundle args) {
        // The loader id and args are ignored, so the query depends only on the entity type.
        return DataHelper.Common.createGetAllByTypeCursorLoader(getActivity(), EntityType.NEWS);
    }

    @Override
    protected Cursor getImagesCursor(Context context, CommonEntity2 entity) {
        // Queries with the fragment's activity rather than the context parameter, so it relies on
        // the fragment being attached.
        return DataHelper.News.getImagesForNews(getActivity(), entity.id);
    }
}
