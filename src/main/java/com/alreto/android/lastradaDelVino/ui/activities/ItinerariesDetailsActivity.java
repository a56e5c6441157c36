/*
 * Opens an itinerary's details by storing its id in the start intent and supplying the Itineraries
 * loaders for the row and its images to the shared details screen.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.alreto.android.lastradaDelVino.db.DataHelper;

public class ItinerariesDetailsActivity extends CommonDetailsActivity {

    /**
     * Key read by both loaders from the intent extras.
     */
    private static final String EXTRA_ITINERARY_ID = "com.alreto.android.lastradaDelVino.extra.ENTITY_ID";

    public static Intent createStartIntent(Context context, int itineraryId) {
        Intent intent = new Intent(context, ItinerariesDetailsActivity.class);
        intent.putExtra(EXTRA_ITINERARY_ID, itineraryId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Loader<Cursor> createDataLoader(Bundle args) {
        // Bundle.getInt yields 0 if the extra is missing.
        int itineraryId = args.getInt(EXTRA_ITINERARY_ID);
        return DataHelper.Itineraries.createGetItinerariesByIdCursorLoader(this, itineraryId);
    }

    @Override
    protected Loader<Cursor> createImagesLoader(Bundle args) {
        int itineraryId = args.getInt(EXTRA_ITINERARY_ID);
        return DataHelper.Itineraries.createImagesForItineraryCursorLoader(this, itineraryId);
    }

}
