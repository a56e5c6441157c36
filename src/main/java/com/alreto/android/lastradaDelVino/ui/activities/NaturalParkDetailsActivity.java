/*
 * Shows the details of one natural park through the shared details screen. It supplies two cursor
 * loaders, one for the park record and one for its images, and both take the park id from the
 * loader arguments under EXTRA_PARK_ID.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.alreto.android.lastradaDelVino.db.DataHelper;

public class NaturalParkDetailsActivity extends CommonDetailsActivity {
	private static final String EXTRA_PARK_ID = "com.alreto.android.lastradaDelVino.extra.PARK_ID";

	public static Intent createStartIntent(Context context, int idPark) {
		Intent intent = new Intent(context, NaturalParkDetailsActivity.class);
		intent.putExtra(EXTRA_PARK_ID, idPark);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	protected Loader<Cursor> createDataLoader(Bundle args) {
		// Bundle.getInt yields 0 when the key is absent, so missing arguments query id 0.
		int parkId = args.getInt(EXTRA_PARK_ID);
		return DataHelper.NaturalParks.createGetParkByIdCursorLoader(this, parkId);
	}

	@Override
	protected Loader<Cursor> createImagesLoader(Bundle args) {
		int parkId = args.getInt(EXTRA_PARK_ID);
		return DataHelper.NaturalParks.createImagesForParkCursorLoader(this, parkId);
	}
}
