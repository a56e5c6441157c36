/*
 * Shows one point of interest through the shared details screen. Both loaders read the point id
 * from the launching intent, not from the loader arguments. Images are requested by that id
 * together with the point-of-interest entity type code.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.db.entity.EntityType;

public class PoiDetailsActivity extends CommonDetailsActivity {

	private static final String EXTRA_POI_ID = "com.alreto.android.lastradaDelVino.extra.POI_ID";


	public static Intent createStartIntent(Context context, int idPoi) {
		Intent intent = new Intent(context, PoiDetailsActivity.class);
		intent.putExtra(EXTRA_POI_ID, idPoi);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Loader<Cursor> createDataLoader(Bundle args) {
		// An intent without EXTRA_POI_ID gives 0, and that 0 is then queried as the id.
		int poiId = getIntent().getIntExtra(EXTRA_POI_ID, 0);
		return DataHelper.PointsOfInterest.createGetPoiByIdLoader(this, poiId);
	}

	@Override
    protected Loader<Cursor> createImagesLoader(Bundle args) {
		int poiId = getIntent().getIntExtra(EXTRA_POI_ID, 0);
		// The images query is keyed by both the id and the entity type code, so it only matches
		// images attached to points of interest.
		return DataHelper.Images.createGetImagesLoader(this, poiId, EntityType.POINT_OF_INTEREST.typeCode);
	}

}
