package com.alreto.android.lastradaDelVino.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.alreto.android.lastradaDelVino.db.DataHelper;

/**
 * Shows one news item through the shared details screen. It builds cursor loaders for the item and
 * its images from the EXTRA_NEWS_ID value in the loader arguments.
 */
public class NewsDetailsActivity extends CommonDetailsActivity {
	private static final String EXTRA_NEWS_ID = "com.alreto.android.lastradaDelVino.NEWS_ID";

	public static Intent createStartIntent(Context context, int idNews) {
		Intent intent = new Intent(context, NewsDetailsActivity.class);
		intent.putExtra(EXTRA_NEWS_ID, idNews);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected Loader<Cursor> createDataLoader(Bundle args) {
		// Bundle.getInt returns 0 when the arguments lack EXTRA_NEWS_ID, and that 0 is then used
		// as the news id.
		int idNews = args.getInt(EXTRA_NEWS_ID);
		return DataHelper.News.createGetNewsByIdCursorLoader(this, idNews);
	}

	@Override
	protected Loader<Cursor> createImagesLoader(Bundle args) {
		int idNews = args.getInt(EXTRA_NEWS_ID);
		return DataHelper.News.createImagesForNewsCursorLoader(this, idNews);
	}
}
