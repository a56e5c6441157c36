/*
 * Names the tracking table's columns (id, type, title, text, glat, glon) next to the inherited
 * _id, for use in query selections.
 */
package com.alreto.android.lastradaDelVino.db;

import android.provider.BaseColumns;

public interface TrackColumns extends BaseColumns {
	public static final String ID = "id";
	public static final String TYPE = "type";
	public static final String TITLE = "title";
	public static final String TEXT = "text";
	public static final String LATITUDE = "glat";
	public static final String LONGITUDE = "glon";
}
