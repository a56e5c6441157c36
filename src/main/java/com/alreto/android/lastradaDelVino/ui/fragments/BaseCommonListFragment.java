/*
 * Loads a list of entities through a cursor loader and shows them as cards, each with its images
 * attached. Subclasses supply the loader, the per-entity image cursor and the details intent.
 * onActivityCreated restarts loader 0, and its result reaches fillList, which builds a new adapter
 * each time. A card tap opens the details screen with the card image as the shared transition
 * view.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.content.Context;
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
import com.alreto.android.lastradaDelVino.db.entity.CommonEntity2;
import com.alreto.android.lastradaDelVino.db.entity.ImageEntity2;
import com.alreto.android.lastradaDelVino.ui.adapters.CommonRecyclerAdapter;
import com.alreto.android.lastradaDelVino.ui.adapters.OnCardItemClickListener;

import java.util.List;

public abstract class BaseCommonListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        OnCardItemClickListener
{

    protected List<CommonEntity2> mDataSet;

    protected CommonRecyclerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // restartLoader rather than initLoader, so each activity creation discards any earlier
        // result and queries again.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        return createLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        fillList(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
    }

    @Override
    protected void fillList(Cursor cursor)
    {
        // The list is rebuilt from the cursor on every load. onCardItemClick indexes into it, so
        // its positions match the adapter built below.
        mDataSet = CommonEntity2.parseToList(cursor);
        for (CommonEntity2 entity : mDataSet)
        {
            // One image query per entity, run inline while the load result is handled.
            Cursor imagesCursor = getImagesCursor(getActivity(), entity);
            List<ImageEntity2> imagesList = ImageEntity2.parseToList(imagesCursor);
            entity.setPhoto(imagesList);
        }
        adapter = new CommonRecyclerAdapter(getActivity(), mDataSet, this);
        // The adapter is applied only while the fragment is attached. Otherwise mDataSet is still
        // updated, but nothing is shown.
        if (isAdded())
        {
            applyAdapter(adapter);
        }
    }

    @Override
    public void onCardItemClick(View view, int position)
    {
        CommonEntity2 commonEntity = mDataSet.get(position);
        Intent intent = createDetailsIntent(getActivity(), commonEntity);
        // The card_image view inside the tapped card is passed with the shared transition name, so
        // the next screen can animate from it.
        launchActivity(getActivity(), intent, view.findViewById(R.id.card_image), BaseListFragment.IMAGE_TRANSITION_VIEW_NAME);
    }

    protected abstract Intent createDetailsIntent(Context context, CommonEntity2 commonEntity);

    protected abstract Cursor getImagesCursor(Context context, CommonEntity2 entity);

    protected abstract Loader<Cursor> createLoader(int id, Bundle args);

}
