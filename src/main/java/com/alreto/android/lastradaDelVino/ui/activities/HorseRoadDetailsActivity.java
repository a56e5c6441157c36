/*
 * Opens a horse road's details by passing the road id through its own intent key to the shared
 * details screen. That screen then loads the road row and its images through the HorseRoads
 * loaders from DataHelper.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;

import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.ui.fragments.DescriptionFragment;

/**
 * Like the itinerary screen, with the horse road loaders; the first page shows the road's text.
 */
public class HorseRoadDetailsActivity extends CommonDetailsActivity {
    /**
     * Both loaders read the road id from the intent extras under this key.
     */
    private static final String EXTRA_ROAD_ID = "com.alreto.android.lastradaDelVino.extra.ROAD_ID";

    public static Intent createStartIntent(Context context, int roadId) {
        Intent intent = new Intent(context, HorseRoadDetailsActivity.class);
        intent.putExtra(EXTRA_ROAD_ID, roadId);
        return intent;
    }

    @Override
    protected Loader<Cursor> createDataLoader(Bundle args) {
        // A missing extra yields id 0 from Bundle.getInt.
        int roadId = args.getInt(EXTRA_ROAD_ID);
        return DataHelper.HorseRoads.createGetRoadByIdCursorLoader(this, roadId);
    }

    @Override
    protected Loader<Cursor> createImagesLoader(Bundle args) {
        int roadId = args.getInt(EXTRA_ROAD_ID);
        return DataHelper.HorseRoads.createImagesForRoadCursorLoader(this, roadId);
    }

    @Override
    public Fragment onCreateFragment(int i) {

        Fragment fragment = null;

        // Page 0 is built here from the road's text; every other index, including the map page,
        // falls back to the base class.
        switch (i) {
            case 0:
                fragment = DescriptionFragment.newInstance(entity.getText());
                break;
            default:
                fragment = super.onCreateFragment(i);
                break;
        }
        return fragment;
    }
}
