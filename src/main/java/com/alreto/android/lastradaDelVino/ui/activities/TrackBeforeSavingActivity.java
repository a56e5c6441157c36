/*
 * Shows a set of tracks before they are saved and saves them under a name that the user enters.
 * The starting intent carries a list of track ids. onCreate sets up a RecyclerView and a
 * check-mark button, then starts a loader that queries those tracks. When the cursor arrives, it
 * is parsed into TrackEntity objects and shown through TrackBeforeSavingAdapter. Pressing the
 * button opens a confirmation dialog. On confirm, the adapter's current list is stored under the
 * entered name and the activity finishes with RESULT_OK.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.db.entity.TrackEntity;
import com.alreto.android.lastradaDelVino.ui.adapters.OnCardItemClickListener;
import com.alreto.android.lastradaDelVino.ui.adapters.TrackBeforeSavingAdapter;
import com.alreto.android.lastradaDelVino.ui.dialogs.ConfirmSaveTrackDialog;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class TrackBeforeSavingActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        OnCardItemClickListener, View.OnClickListener {

    /**
     * The only loader this activity starts; onLoadFinished acts on the cursor only when this id
     * matches.
     */
    private static final int GET_TRACK_BY_ID_LOADER_ID = 1;

    private RecyclerView mRecyclerView;
    private TrackBeforeSavingAdapter mAdapter;
    /**
     * Intent extra key for the ArrayList<Integer> of track ids to show.
     */
    public static final String KEY_EXTRA_ARRAY_ID = "key_array_id";

    /**
     * Stores the id list as an integer array-list extra, which onCreateLoader reads back from the
     * intent.
     */
    public static Intent createStartIntent(Context context, ArrayList<Integer> idTrack) {
        Intent intent = new Intent(context, TrackBeforeSavingActivity.class);
        intent.putIntegerArrayListExtra(KEY_EXTRA_ARRAY_ID, idTrack);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_with_fab_layout);
        initViews();
        // initLoader reuses an existing loader after a configuration change rather than querying
        // again.
        getSupportLoaderManager().initLoader(GET_TRACK_BY_ID_LOADER_ID, null, this);
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // setHasFixedSize tells the RecyclerView that item changes do not change its own size.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setImageResource(R.drawable.ic_ok);
        fab.setOnClickListener(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The ids come from the intent, not from args; getIntegerArrayListExtra returns null when
        // the extra is absent.
        ArrayList<Integer> ids = getIntent().getIntegerArrayListExtra(KEY_EXTRA_ARRAY_ID);
        return DataHelper.Tracks.createGetTrackByIdListLoader(this, ids);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case GET_TRACK_BY_ID_LOADER_ID:
                fillList(data);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Builds a new list and a new adapter on every delivered cursor, replacing the previous
     * adapter.
     */
    private void fillList(Cursor cursor) {
        List<TrackEntity> trackingEntities = TrackEntity.parseToList(cursor);
        mAdapter = new TrackBeforeSavingAdapter(mRecyclerView, trackingEntities);
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * Card taps are received but trigger nothing.
     */
    @Override
    public void onCardItemClick(View view, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The activity is the click listener only for the FAB, so this branch is the only one
            // that acts.
            case R.id.fab: {
                final ConfirmSaveTrackDialog dialog = new ConfirmSaveTrackDialog(this);
                dialog.setNegativeButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Saving happens only through the positive button; the negative button just
                // dismisses the dialog.
                dialog.setPositiveButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The name is read from the dialog after it is dismissed.
                        String trackName = dialog.getTrackName();
                        // The adapter's current list is saved, so mAdapter must already be set by
                        // fillList before the user confirms.
                        DataHelper.Tracks.addTrack(TrackBeforeSavingActivity.this, trackName, mAdapter.getTrackList());
                        Intent intent = new Intent();
                        // RESULT_OK with an empty intent is the only result this screen sets
                        // itself; the caller receives no saved track id.
                        setResult(Activity.RESULT_OK, intent);
                        TrackBeforeSavingActivity.this.finish();
                    }
                });
                dialog.show();
                break;
            }
        }
    }
}
