/*
 * Creates and versions the SQLite file vino.db behind the app's provider. SQLiteOpenHelper calls
 * onCreate when the file is new and onUpgrade when the stored version is lower than
 * DATABASE_VERSION. Here an upgrade drops every table and runs onCreate again, so the schema
 * changes only by rebuilding. Some tables are created from AppProviderContract statements and the
 * rest from SQL written inline.
 */
package com.alreto.android.lastradaDelVino.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "vino.db";
    /**
     * Raising this number triggers onUpgrade on installed copies, which wipes and recreates all
     * tables.
     */
    public static final int DATABASE_VERSION = 27;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AppProviderContract.Tables.Cellars.CREATE_TABLE_SQL);
	    // One table serves all parent kinds. ON CONFLICT REPLACE on the big and small URL pair
	    // makes a repeated image replace the old row, taking the new parent_id and source.
	    db.execSQL("CREATE TABLE images (" +
			    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			    "parent_id INTEGER," +
			    "big TEXT DEFAULT ''," +
			    "small TEXT DEFAULT ''," +
			    "source INTEGER," +
			    "UNIQUE (big,small) ON CONFLICT REPLACE" +
			    ");"
	    );
	    db.execSQL(AppProviderContract.Tables.Itineraries.CREATE_TABLE_SQL);
	    db.execSQL(AppProviderContract.Tables.News.CREATE_TABLE_SQL);
	    db.execSQL(AppProviderContract.Tables.Roads.CREATE_TABLE_SQL);
	    db.execSQL(AppProviderContract.Tables.HorseRoads.CREATE_TABLE_SQL);
	    db.execSQL(AppProviderContract.Tables.PointsOfInterest.CREATE_TABLE_SQL);
	    db.execSQL(AppProviderContract.Tables.NaturalParks.CREATE_TABLE_SQL);
	    db.execSQL(AppProviderContract.Tables.Offices.CREATE_TABLE_SQL);
	    // The unique favourite_id keeps at most one row per liked id.
	    db.execSQL("CREATE TABLE favourites (" +
			    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			    "favourite_id INTEGER," +
			    "UNIQUE (favourite_id) ON CONFLICT REPLACE" +
			    ");"
	    );
		// Rows are unique on id and type together, so the same id may appear once per type.
		db.execSQL("CREATE TABLE tracking (" +
			    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			    "id INTEGER," +
			    "type INTEGER," +
			    "title TEXT DEFAULT ''," +
			    "text TEXT DEFAULT ''," +
			    "glat TEXT DEFAULT ''," +
			    "glon TEXT DEFAULT ''," +
			    "UNIQUE (id,type) ON CONFLICT REPLACE" +
			    ");"
		);
		// Holds the points of saved tracks, tied to a track through trackid and ordered by
		// ordinalnumber.
		db.execSQL("CREATE TABLE saved_track (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"title TEXT DEFAULT ''," +
				"trackid INTEGER ''," +
				"entityid INTEGER ''," +
				"glat TEXT DEFAULT ''," +
				"glon TEXT DEFAULT ''," +
				"ordinalnumber INTEGER ''," +
				"FOREIGN KEY (trackid) REFERENCES tracking(_id)"+
				");"
		);
		// Saving a title that already exists replaces the earlier preview row, which then gets a
		// new _id.
		db.execSQL("CREATE TABLE saved_track_preview ("+
				"_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"title TEXT DEFAULT ''," +
				"UNIQUE (title) ON CONFLICT REPLACE" +
				");"
		);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        if (newVersion > oldVersion) {
			// Runs the drop statement for each of the thirteen tables, including the user data in
			// favourites and saved tracks, before onCreate rebuilds them empty.
			db.execSQL(AppProviderContract.Tables.Cellars.DROP_TABLE_SQL);
	        db.execSQL(AppProviderContract.Tables.Images.DROP_TABLE_SQL);
	        db.execSQL(AppProviderContract.Tables.Itineraries.DROP_TABLE_SQL);
	        db.execSQL(AppProviderContract.Tables.News.DROP_TABLE_SQL);
	        db.execSQL(AppProviderContract.Tables.Roads.DROP_TABLE_SQL);
	        db.execSQL(AppProviderContract.Tables.HorseRoads.DROP_TABLE_SQL);
	        db.execSQL(AppProviderContract.Tables.PointsOfInterest.DROP_TABLE_SQL);
	        db.execSQL(AppProviderContract.Tables.NaturalParks.DROP_TABLE_SQL);
	        db.execSQL(AppProviderContract.Tables.Offices.DROP_TABLE_SQL);
			db.execSQL(AppProviderContract.Tables.Favourites.DROP_TABLE_SQL);
			db.execSQL(AppProviderContract.Tables.Tracking.DROP_TABLE_SQL);
			db.execSQL(AppProviderContract.Tables.SavedTrack.DROP_TABLE_SQL);
			db.execSQL(AppProviderContract.Tables.SavedTrackPreview.DROP_TABLE_SQL);
			onCreate(db);
        }
    }

}
