/*
 * Screen for building and managing tracks. A spinner of categories filters a RecyclerView of track
 * entries, card taps toggle an entry's selection, and the floating button sends the selected
 * entries to TrackBeforeSavingActivity. Two loaders feed the screen: one reads every row of the
 * tracks URI into a new TrackerRecyclerAdapter, and the other reads the saved tracks into
 * mSavedTracks and the list below. The spinner, the recycler adapter and mSavedTracks share state:
 * filter reapplies the spinner's category whenever the adapter is rebuilt, and list taps index
 * mSavedTracks by row position.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.db.entity.TrackEntity;
import com.alreto.android.lastradaDelVino.ui.activities.TrackBeforeSavingActivity;
import com.alreto.android.lastradaDelVino.ui.activities.TrackingMapActivity;
import com.alreto.android.lastradaDelVino.ui.adapters.OnCardItemClickListener;
import com.alreto.android.lastradaDelVino.ui.adapters.TrackerRecyclerAdapter;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the tracking entries for picking the points of a new track, filtered by category, and
 * below them the saved tracks. A tap on a saved track shows it on the map; a long tap removes it.
 */
public class TrackListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        OnCardItemClickListener, View.OnClickListener, AdapterView.OnItemSelectedListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Loader ids, matched in onCreateLoader and onLoadFinished.
     */
    private static final int TRACKS_LOADER_ID = 0;
    private static final int SAVED_TRACKS_LOADER_ID = 1;
    /**
     * Matched in onActivityResult; it has the same value as SAVED_TRACKS_LOADER_ID, but the two
     * are never compared with each other.
     */
    private static final int SAVE_TRACK_REQUEST_CODE = 1;

    /**
     * Spinner entries in order; position 0 ("all") shows the whole list.
     */
    private static final int[] CATEGORIES = {
            R.string.track_category_all,
            R.string.track_category_cellars,
            R.string.track_category_roads,
            R.string.track_category_itineraries,
            R.string.track_category_natural_parks,
            R.string.track_category_points_of_interest,
            R.string.track_category_horse_roads};

    /**
     * Its selected position is read again in fillTracks, so the chosen category survives a reload.
     */
    private Spinner mCategorySpinner;
    private RecyclerView mRecyclerView;
    private ListView mSavedTracksView;
    /**
     * Null until the first delivery from the tracks loader, and replaced by a new adapter on every
     * delivery after that.
     */
    private TrackerRecyclerAdapter mAdapter;
    /**
     * Null until the saved-tracks loader delivers; positions in mSavedTracksView index into it.
     */
    private List<TrackEntity.TrackPreviewEntity> mSavedTracks;

    public static TrackListFragment newInstance() {
        return new TrackListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.track_list_fragment, container, false);

        // The resource ids become strings in CATEGORIES order, so a spinner position is also an
        // index into CATEGORIES.
        List<String> categories = new ArrayList<>();
        for (int category : CATEGORIES) {
            categories.add(getString(category));
        }
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, categories);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCategorySpinner = (Spinner) view.findViewById(R.id.category_spinner);
        mCategorySpinner.setAdapter(categoryAdapter);
        mCategorySpinner.setOnItemSelectedListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mSavedTracksView = (ListView) view.findViewById(R.id.listview);
        mSavedTracksView.setOnItemClickListener(this);
        mSavedTracksView.setOnItemLongClickListener(this);

        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loaders start only after onCreateView, because their callbacks write into the
        // recycler and list views created there.
        getLoaderManager().initLoader(TRACKS_LOADER_ID, null, this);
        getLoaderManager().initLoader(SAVED_TRACKS_LOADER_ID, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        switch (id) {
            case TRACKS_LOADER_ID:
                // No projection, selection or sort order, so every row and column the provider
                // returns for the tracks URI is loaded.
                loader = new CursorLoader(getActivity(), DataHelper.Tracks.CONTENT_URI, null, null, null, null);
                break;
            case SAVED_TRACKS_LOADER_ID:
                loader = DataHelper.Tracks.createGetAllSavedTracksLoader(getActivity());
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case TRACKS_LOADER_ID:
                fillTracks(data);
                break;
            case SAVED_TRACKS_LOADER_ID:
                fillSavedTracks(data);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Runs on each delivery from the tracks loader, including after the data changes, so the list
     * always shows the latest rows.
     */
    private void fillTracks(Cursor cursor) {
        // A new adapter starts with no selection; the chosen category is applied to it again.
        mAdapter = new TrackerRecyclerAdapter(getActivity(), R.layout.track_list_item,
                TrackEntity.parseToList(cursor), this);
        mRecyclerView.setAdapter(mAdapter);
        // For example, with position 1 chosen, the new list is filtered by the text of
        // track_category_cellars.
        filter(mCategorySpinner.getSelectedItemPosition());
    }

    /**
     * Runs on each delivery from the saved-tracks loader, so after a delete the list and
     * mSavedTracks are rebuilt together and stay aligned.
     */
    private void fillSavedTracks(Cursor cursor) {
        // mSavedTracks and the titles share positions, so taps index into mSavedTracks.
        mSavedTracks = TrackEntity.TrackPreviewEntity.parseToList(cursor);
        List<String> titles = new ArrayList<>();
        for (TrackEntity.TrackPreviewEntity preview : mSavedTracks) {
            titles.add(preview.getTitle());
        }
        mSavedTracksView.setAdapter(new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, titles));
    }

    private void filter(int position) {
        // The spinner reports its first selection before the tracks may have loaded.
        if (mAdapter == null) {
            return;
        }
        // Position 0 is the "all" entry, which uses the adapter's default filter instead of a text
        // match.
        if (position == 0) {
            mAdapter.setDefaultFilter();
        } else {
            // Other positions filter by the category's display string in the current language; for
            // example, position 2 filters by the text of track_category_roads.
            mAdapter.getFilter().filter(getString(CATEGORIES[position]));
        }
    }

    @Override
    public void onCardItemClick(View view, int position) {
        // The selection is kept in the adapter; onClick reads it back through getSelectedItems.
        mAdapter.toggleSelection(position);
    }

    @Override
    public void onClick(View v) {
        // The selected entries go to the next activity inside the intent, and the outcome comes
        // back to onActivityResult under SAVE_TRACK_REQUEST_CODE.
        Intent intent = TrackBeforeSavingActivity.createStartIntent(getActivity(), mAdapter.getSelectedItems());
        startActivityForResult(intent, SAVE_TRACK_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK means the track was saved; the saved-tracks loader picks it up by itself.
        if (requestCode == SAVE_TRACK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The selection is cleared only on success, so it is kept if the user leaves the save
            // screen without saving.
            mAdapter.clearSelections();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Called on every spinner change, including the spinner's first selection.
        filter(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the saved track's id is passed to the map screen.
        startActivity(TrackingMapActivity.createStartIntent(getActivity(), mSavedTracks.get(position).getId()));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The provider notifies on delete, so the saved-tracks loader reloads the list.
        DataHelper.Tracks.removeTrack(getActivity(), mSavedTracks.get(position).getId());
        // Returning true consumes the long tap, so no ordinary click follows it.
        return true;
    }
}
