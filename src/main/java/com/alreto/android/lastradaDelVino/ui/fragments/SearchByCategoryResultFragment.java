/*
 * Lists cellars found by one of several fixed category searches. newInstance puts a search id and
 * a title into the arguments. onActivityCreated hands those arguments to the activity's loader
 * manager, and onCreateLoader picks the DataHelper.Cellars query for that id. onLoadFinished turns
 * a non-empty cursor into CommonEntity items shown through a CellarRecyclerAdapter. Tapping a card
 * opens CellarDetailsActivity for that item.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.db.entity.CommonEntity;
import com.alreto.android.lastradaDelVino.ui.activities.CellarDetailsActivity;
import com.alreto.android.lastradaDelVino.ui.adapters.CellarRecyclerAdapter;
import com.alreto.android.lastradaDelVino.ui.adapters.OnCardItemClickListener;

import java.util.List;

public class SearchByCategoryResultFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor>,OnCardItemClickListener {

    public static final String TITLE_ARGUMENT = "com.alreto.android.lastradaDelVino.extra.TITLE";
    private static final String SEARCH_ID_METHOD_ARGUMENT = "com.alreto.android.lastradaDelVino.extra.SEARCH_ID_METHOD";

    /**
     * Search ids passed to newInstance. onCreateLoader maps 0 to the wine cellars query, 1 to eat,
     * 2 to sleep and 3 to the direct query used for local products.
     */
    private static final int SEARCH_WINE_CELLARS = 0;
    private static final int SEARCH_EAT = 1;
    private static final int SEARCH_SLEEP = 2;
    private static final int SEARCH_LOCAL_PRODUCTS = 3;
    private static final int SEARCH_POI = 4;

    /**
     * Rows from the latest non-empty load. onCardItemClick indexes it by adapter position, which
     * matches because the adapter is built from this same list.
     */
    private List<CommonEntity> entities;

    public static SearchByCategoryResultFragment newInstance(int searchId, String title) {
        SearchByCategoryResultFragment f = new SearchByCategoryResultFragment();

        Bundle b = new Bundle();
        b.putInt(SEARCH_ID_METHOD_ARGUMENT, searchId);
        b.putString(TITLE_ARGUMENT, title);
        f.setArguments(b);

        return f;
    }

    public SearchByCategoryResultFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle loaderBundle = getArguments();
        // restartLoader discards any earlier load with id 0 and runs a fresh query. The bundle is
        // the fragment's arguments, which is where onCreateLoader reads the search id. The loader
        // lives on the activity's manager, so id 0 there is shared with any other user of that
        // manager.
        getActivity().getSupportLoaderManager().restartLoader(0, loaderBundle, SearchByCategoryResultFragment.this);
    }

    @Override
    protected void fillList(Cursor cursor) {
        // Each load replaces both the entity list and the adapter outright instead of updating
        // them in place.
        entities = CommonEntity.parseToList(cursor);
        CellarRecyclerAdapter adapter = new CellarRecyclerAdapter(getActivity(), entities, R.layout.cellar_card_item_layout, SearchByCategoryResultFragment.this);
        applyAdapter(adapter);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Example: newInstance(2, title) stores 2 under this key, so the switch builds the sleep
        // query.
        int methodId = bundle.getInt(SEARCH_ID_METHOD_ARGUMENT);
        Loader<Cursor> loader = null;
        switch (methodId){
            case SEARCH_WINE_CELLARS:
                loader = DataHelper.Cellars.createSearchWineCellarsCursorLoader(getActivity());
                break;

            case SEARCH_EAT:
                loader = DataHelper.Cellars.createSearchEatCursorLoader(getActivity());
                break;

            case SEARCH_SLEEP:
                loader = DataHelper.Cellars.createSearchSleepCursorLoader(getActivity());
                break;

            case SEARCH_LOCAL_PRODUCTS:
                loader = DataHelper.Cellars.createSearchDirectCursorLoader(getActivity());
                break;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // For an empty cursor moveToFirst returns false, so the list keeps whatever it showed
        // before. fillList receives the cursor already on its first row.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                fillList(cursor);
            }
        }
    }

    /**
     * Nothing is released here. The adapter holds parsed entities, not the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    @Override
    public void onCardItemClick(View view, int position) {
        CommonEntity entity = entities.get(position);

        Intent intent = CellarDetailsActivity.createStartIntent(getActivity(), entity.getID());
        // Passes the tapped card's card_image view and a fixed transition name to launchActivity
        // together with the details intent.
        launchActivity(getActivity(), intent, view.findViewById(R.id.card_image), "BaseListFragment:imageView");
    }
}
