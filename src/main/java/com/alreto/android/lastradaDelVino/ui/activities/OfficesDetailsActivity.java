/*
 * Shows one office through the shared details screen. Its data and images loaders both query by
 * the office id found under EXTRA_OFFICE_ID in the loader arguments.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.alreto.android.lastradaDelVino.db.DataHelper;

public class OfficesDetailsActivity extends CommonDetailsActivity {
	private static final String EXTRA_OFFICE_ID = "com.alreto.android.lastradaDelVino.extra.OFFICE_ID";

	public static Intent createStartIntent(Context context, int idOffice) {
		Intent intent = new Intent(context, OfficesDetailsActivity.class);
		intent.putExtra(EXTRA_OFFICE_ID, idOffice);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	protected Loader<Cursor> createDataLoader(Bundle args) {
		// A missing key reads as 0 through Bundle.getInt, and that 0 becomes the office id for the
		// query.
		int idOffice = args.getInt(EXTRA_OFFICE_ID);
		return DataHelper.Offices.createGetOfficeByIdCursorLoader(this, idOffice);
	}

	@Override
	protected Loader<Cursor> createImagesLoader(Bundle args) {
		int idOffice = args.getInt(EXTRA_OFFICE_ID);
		return DataHelper.Offices.createImagesForOfficeCursorLoader(this, idOffice);
	}
}
