/*
 * Defines the content provider authority and, for each of thirteen local tables, its name, column
 * names, SQLite create and drop statements and content URI. Every table name equals the path
 * segment appended to the base content URI, so a URI path maps directly to a table. Six tables
 * with id, title and text columns share one eleven-placeholder layout, and cellars and roads both
 * fill CommonColumns' template. Most tables declare a UNIQUE key with ON CONFLICT REPLACE, so
 * inserting a row with an existing key overwrites that row instead of failing.
 */
package com.alreto.android.lastradaDelVino.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class AppProviderContract {

    public static final String CONTENT_AUTHORITY = "com.alreto.android.lastradaDelVino.provider.CustomContentProvider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Each path equals its table's name. Some tables use these constants for both the name and the
     * URI, while others repeat the same text as a literal, so a rename must be made in both places
     * to keep the path and the table name aligned.
     */
    public static final String POINTS_OF_INTEREST_PATH = "points_of_interest";
    public static final String NATURAL_PARKS_PATH = "natural_parks";
    public static final String HORSE_ROADS_PATH = "horse_roads";
    public static final String ITINERARIES_PATH = "itineraries";
    public static final String CELLARS_PATH = "cellars";
    public static final String ROADS_PATH = "roads";
    public static final String SAVED_TRACK_PATH = "saved_track";
    public static final String SAVED_TRACK_PREVIEW_PATH = "saved_track_preview";
    public static final String IMAGES_PATH = "images";
    public static final String OFFICES_PATH = "offices_parks";
    public static final String NEWS_PATH = "news";
    public static final String TRACKING_PATH = "tracking";
    public static final String FAVOURITES_PATH = "favourites";

    /**
     * Holds one nested interface per table. Each has TABLE_NAME, CREATE_TABLE_SQL, DROP_TABLE_SQL
     * and CONTENT_URI, and some also have a Columns interface.
     */
    public static interface Tables {

        public static interface Images {

            /**
             * Extending BaseColumns adds _ID, "_id", which every create statement in this file
             * uses as the autoincrementing primary key.
             */
            public static interface Columns extends BaseColumns {
                public static final String PARENT_ID = "parent_id";
                public static final String BIG = "big";
                public static final String SMALL = "small";
                public static final String IMAGE_SOURCE = "source";
            }

            public static final String TABLE_NAME = IMAGES_PATH;

            /**
             * The (big, small) pair is UNIQUE with REPLACE. Inserting a row whose big and small
             * values both match an existing row deletes that row and inserts the new one with a
             * new _id. parent_id is not part of the key, so the same pair saved under a second
             * parent moves the row instead of adding one.
             */
            public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
                    + Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Columns.PARENT_ID + " INTEGER,"
                    + Columns.BIG + " TEXT DEFAULT '',"
                    + Columns.SMALL + " TEXT DEFAULT '',"
                    + Columns.IMAGE_SOURCE + " INTEGER,"
                    + "UNIQUE (" + Columns.BIG + "," + Columns.SMALL + ") ON CONFLICT REPLACE);";

            /**
             * Yields DROP TABLE IF EXISTS images. IF EXISTS means the drop does not fail when the
             * table was never created.
             */
            public static final String DROP_TABLE_SQL = String.format("DROP TABLE IF EXISTS %s", Images.TABLE_NAME);

            public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(IMAGES_PATH).build();
        }

        public static interface SavedTrack {

            public static interface Columns extends BaseColumns {
                public static final String TITLE = "title";
                public static final String ID_TRACK = "trackid";
                public static final String ID_ENTITY = "entityid";
                /**
                 * Coordinates use the same glat and glon column names as CommonColumns2 and are
                 * stored as TEXT.
                 */
                public static final String LATITUDE = "glat";
                public static final String LONGITUDE = "glon";
                public static final String ORDINAL_NUMBER = "ordinalnumber";
            }

            public static final String TABLE_NAME = SAVED_TRACK_PATH;

            /**
             * There is no UNIQUE clause, so inserting the same point twice stores two rows. The
             * foreign key joins Tracking.TABLE_NAME and Columns._ID, which gives REFERENCES
             * tracking(_id).
             */
            public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
                    + Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Columns.TITLE + " TEXT DEFAULT '',"
                    + Columns.ID_TRACK + " INTEGER '',"
                    + Columns.ID_ENTITY + " INTEGER '',"
                    + Columns.LATITUDE + " TEXT DEFAULT '',"
                    + Columns.LONGITUDE + " TEXT DEFAULT '',"
                    + Columns.ORDINAL_NUMBER + " INTEGER '',"
                    + "FOREIGN KEY (" + Columns.ID_TRACK + ") REFERENCES " + Tracking.TABLE_NAME + "(" + Columns._ID + "));";

            public static final String DROP_TABLE_SQL = String.format("DROP TABLE IF EXISTS %s", SavedTrack.TABLE_NAME);

            public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(SAVED_TRACK_PATH).build();
        }

        public static interface SavedTrackPreview {

            public static interface Columns extends BaseColumns {
                public static final String TITLE = "title";
            }

            public static final String TABLE_NAME = SAVED_TRACK_PREVIEW_PATH;

            /**
             * title is UNIQUE with REPLACE, so saving a preview under an existing title replaces
             * that row and no two rows share a title.
             */
            public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
                    + Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Columns.TITLE + " TEXT DEFAULT '',"
                    + "UNIQUE (" + Columns.TITLE + ") ON CONFLICT REPLACE);";

            public static final String DROP_TABLE_SQL = String.format("DROP TABLE IF EXISTS %s", SavedTrackPreview.TABLE_NAME);

            public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(SAVED_TRACK_PREVIEW_PATH).build();
        }

        public static interface Tracking {

            public static interface Columns extends BaseColumns {
                public static final String TYPE = "type";
            }

            public static final String TABLE_NAME = TRACKING_PATH;

            /**
             * The key is the (id, type) pair. id 5 with type 1 and id 5 with type 2 are separate
             * rows, while inserting id 5 with type 1 again replaces the first row. The table has
             * no publication date, image or entity type columns.
             */
            public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
                    + Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + CommonColumns2.ID + " INTEGER,"
                    + Columns.TYPE + " INTEGER,"
                    + CommonColumns2.TITLE + " TEXT DEFAULT '',"
                    + CommonColumns2.TEXT + " TEXT DEFAULT '',"
                    + CommonColumns2.LATITUDE + " TEXT DEFAULT '',"
                    + CommonColumns2.LONGITUDE + " TEXT DEFAULT '',"
                    + "UNIQUE (" + CommonColumns2.ID + "," + Columns.TYPE + ") ON CONFLICT REPLACE);";

            public static final String DROP_TABLE_SQL = String.format("DROP TABLE IF EXISTS %s", Tracking.TABLE_NAME);

            public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TRACKING_PATH).build();
        }

        public static interface Favourites {

            public static interface Columns extends BaseColumns {
                String FAVOURITE_ID = "favourite_id";
            }

            public static final String TABLE_NAME = FAVOURITES_PATH;

            /**
             * One row per favourite_id. Adding an id that is already present replaces the row
             * instead of duplicating it, so the table holds a set of ids.
             */
            public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
                    + Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Columns.FAVOURITE_ID + " INTEGER,"
                    + "UNIQUE (" + Columns.FAVOURITE_ID + ") ON CONFLICT REPLACE);";

            public static final String DROP_TABLE_SQL = String.format("DROP TABLE IF EXISTS %s", Favourites.TABLE_NAME);

            public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(FAVOURITES_PATH).build();

        }

        public static interface PointsOfInterest {
            public static final String TABLE_NAME = "points_of_interest";

            /**
             * appendEncodedPath treats the name as already encoded. For names made of lowercase
             * letters and underscores this builds the same URI as the appendPath calls used by
             * other tables.
             */
            public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendEncodedPath(TABLE_NAME).build();

            /**
             * Eleven placeholders are filled in order: the table name, then _id, id, seven TEXT
             * columns, and id again for the UNIQUE clause. The result is CREATE TABLE
             * points_of_interest (_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER,title TEXT
             * DEFAULT '',...,UNIQUE (id) ON CONFLICT REPLACE); which has the same columns as
             * CommonColumns2.CREATE_TABLE_SQL. A new column needs both a %s and an argument at the
             * same position.
             */
            public static final String CREATE_TABLE_SQL = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER,%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',UNIQUE (%s) ON CONFLICT REPLACE);",
                    TABLE_NAME,
                    CommonColumns._ID,
                    CommonColumns2.ID,
                    CommonColumns2.TITLE,
                    CommonColumns2.TEXT,
                    CommonColumns2.PUBLICATION_DATE,
                    CommonColumns2.LATITUDE,
                    CommonColumns2.LONGITUDE,
                    CommonColumns2.DEFAULT_IMAGE,
                    CommonColumns2.ENTITY_TYPE,
                    CommonColumns2.ID);

            /**
             * Fills the shared one-placeholder template, giving DROP TABLE IF EXISTS
             * points_of_interest.
             */
            public static final String DROP_TABLE_SQL = String.format(CommonColumns2.DROP_TABLE_SQL, TABLE_NAME);
        }

        public static interface Offices {
            /**
             * The table name and URI path are both the text offices_parks, which differs from the
             * interface name.
             */
            public static final String TABLE_NAME = "offices_parks";

            public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendEncodedPath(TABLE_NAME).build();

            /**
             * Uses the same placeholder order as PointsOfInterest, so a row with an id already
             * stored replaces the old row.
             */
            public static final String CREATE_TABLE_SQL = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER,%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',UNIQUE (%s) ON CONFLICT REPLACE);",
                    TABLE_NAME,
                    CommonColumns._ID,
                    CommonColumns2.ID,
                    CommonColumns2.TITLE,
                    CommonColumns2.TEXT,
                    CommonColumns2.PUBLICATION_DATE,
                    CommonColumns2.LATITUDE,
                    CommonColumns2.LONGITUDE,
                    CommonColumns2.DEFAULT_IMAGE,
                    CommonColumns2.ENTITY_TYPE,
                    CommonColumns2.ID);

            public static final String DROP_TABLE_SQL = String.format(CommonColumns2.DROP_TABLE_SQL, TABLE_NAME);
        }

        public static interface News {
            public static final String TABLE_NAME = "news";

            /**
             * The URI is built from NEWS_PATH while TABLE_NAME is a literal, so the two stay in
             * step only while both texts are "news".
             */
            public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(NEWS_PATH).build();

            public static final String CREATE_TABLE_SQL = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER,%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',UNIQUE (%s) ON CONFLICT REPLACE);",
                    TABLE_NAME,
                    CommonColumns._ID,
                    CommonColumns2.ID,
                    CommonColumns2.TITLE,
                    CommonColumns2.TEXT,
                    CommonColumns2.PUBLICATION_DATE,
                    CommonColumns2.LATITUDE,
                    CommonColumns2.LONGITUDE,
                    CommonColumns2.DEFAULT_IMAGE,
                    CommonColumns2.ENTITY_TYPE,
                    CommonColumns2.ID);

            public static final String DROP_TABLE_SQL = String.format(CommonColumns2.DROP_TABLE_SQL, TABLE_NAME);
        }

        public static interface NaturalParks {
            public static final String TABLE_NAME = "natural_parks";

            /**
             * NaturalParks builds its URI from the literal TABLE_NAME, so NATURAL_PARKS_PATH is
             * not read here.
             */
            public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendEncodedPath(TABLE_NAME).build();

            public static final String CREATE_TABLE_SQL = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER,%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',UNIQUE (%s) ON CONFLICT REPLACE);",
                    TABLE_NAME,
                    CommonColumns._ID,
                    CommonColumns2.ID,
                    CommonColumns2.TITLE,
                    CommonColumns2.TEXT,
                    CommonColumns2.PUBLICATION_DATE,
                    CommonColumns2.LATITUDE,
                    CommonColumns2.LONGITUDE,
                    CommonColumns2.DEFAULT_IMAGE,
                    CommonColumns2.ENTITY_TYPE,
                    CommonColumns2.ID);

            public static final String DROP_TABLE_SQL = String.format(CommonColumns2.DROP_TABLE_SQL, TABLE_NAME);
        }

        public static interface HorseRoads {
            public static final String TABLE_NAME = "horse_roads";

            public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendEncodedPath(TABLE_NAME).build();

            /**
             * The schema is identical to the other id-keyed tables, so cursor code that reads one
             * of them can read this table by the same column names.
             */
            public static final String CREATE_TABLE_SQL = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER,%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',UNIQUE (%s) ON CONFLICT REPLACE);",
                    TABLE_NAME,
                    CommonColumns._ID,
                    CommonColumns2.ID,
                    CommonColumns2.TITLE,
                    CommonColumns2.TEXT,
                    CommonColumns2.PUBLICATION_DATE,
                    CommonColumns2.LATITUDE,
                    CommonColumns2.LONGITUDE,
                    CommonColumns2.DEFAULT_IMAGE,
                    CommonColumns2.ENTITY_TYPE,
                    CommonColumns2.ID);

            public static final String DROP_TABLE_SQL = String.format(CommonColumns2.DROP_TABLE_SQL, TABLE_NAME);
        }

        public static interface Itineraries {
            public static final String TABLE_NAME = "itineraries";

            /**
             * The URI is built from ITINERARIES_PATH and the table name from a literal with the
             * same text.
             */
            public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(ITINERARIES_PATH).build();

            public static final String CREATE_TABLE_SQL = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER,%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',%s TEXT DEFAULT '',UNIQUE (%s) ON CONFLICT REPLACE);",
                    TABLE_NAME,
                    CommonColumns._ID,
                    CommonColumns2.ID,
                    CommonColumns2.TITLE,
                    CommonColumns2.TEXT,
                    CommonColumns2.PUBLICATION_DATE,
                    CommonColumns2.LATITUDE,
                    CommonColumns2.LONGITUDE,
                    CommonColumns2.DEFAULT_IMAGE,
                    CommonColumns2.ENTITY_TYPE,
                    CommonColumns2.ID);

            public static final String DROP_TABLE_SQL = String.format(CommonColumns2.DROP_TABLE_SQL, TABLE_NAME);
        }

        public static interface Cellars {
            public static final String TABLE_NAME = "cellars";

            public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(CELLARS_PATH).build();

            /**
             * CommonColumns.CREATE_TABLE_SQL has a single placeholder for the table name, and its
             * columns are already built into the string. String.format ignores the further
             * arguments, so reordering or changing them here does not alter the schema. The result
             * is CREATE TABLE cellars (...,UNIQUE (company_id) ON CONFLICT REPLACE);
             */
            public static final String CREATE_TABLE_SQL = String.format(CommonColumns.CREATE_TABLE_SQL,
                    TABLE_NAME,
                    CommonColumns._ID,
                    CommonColumns.COMPANY_ID,
                    CommonColumns.TYPOLOGY,
                    CommonColumns.NAME,
                    CommonColumns.ADDRESS,
                    CommonColumns.CITY,
                    CommonColumns.ZIP,
                    CommonColumns.PHONE,
                    CommonColumns.FAX,
                    CommonColumns.MOBILE,
                    CommonColumns.DOC,
                    CommonColumns.EMAIL,
                    CommonColumns.WEBSITE,
                    CommonColumns.WINERY,
                    CommonColumns.EAT,
                    CommonColumns.SLEEP,
                    CommonColumns.TYPICAL,
                    CommonColumns.DIRECT_SALE,
                    CommonColumns.INFO_POINT,
                    CommonColumns.DESCRIPTION_IT,
                    CommonColumns.DESCRIPTION_EN,
                    CommonColumns.LATITUDE,
                    CommonColumns.LONGITUDE,
                    CommonColumns.DEFAULT_IMAGE,
                    CommonColumns.BOOKING,
                    CommonColumns.TAG,
                    CommonColumns.ENTITY_TYPE,
                    CommonColumns.COMPANY_ID);

            /**
             * CommonColumns.DROP_TABLE_SQL has the same text as the CommonColumns2 template and
             * gives DROP TABLE IF EXISTS cellars.
             */
            public static final String DROP_TABLE_SQL = String.format(CommonColumns.DROP_TABLE_SQL, TABLE_NAME);
        }

        public static interface Roads {
            public static final String TABLE_NAME = "roads";

            public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(ROADS_PATH).build();

            /**
             * Filled from the same template as cellars, so roads and cellars have identical
             * columns and the same company_id key, and only the table name differs.
             */
            public static final String CREATE_TABLE_SQL = String.format(CommonColumns.CREATE_TABLE_SQL,
                    TABLE_NAME,
                    CommonColumns._ID,
                    CommonColumns.COMPANY_ID,
                    CommonColumns.TYPOLOGY,
                    CommonColumns.NAME,
                    CommonColumns.ADDRESS,
                    CommonColumns.CITY,
                    CommonColumns.ZIP,
                    CommonColumns.PHONE,
                    CommonColumns.FAX,
                    CommonColumns.MOBILE,
                    CommonColumns.DOC,
                    CommonColumns.EMAIL,
                    CommonColumns.WEBSITE,
                    CommonColumns.WINERY,
                    CommonColumns.EAT,
                    CommonColumns.SLEEP,
                    CommonColumns.TYPICAL,
                    CommonColumns.DIRECT_SALE,
                    CommonColumns.INFO_POINT,
                    CommonColumns.DESCRIPTION_IT,
                    CommonColumns.DESCRIPTION_EN,
                    CommonColumns.LATITUDE,
                    CommonColumns.LONGITUDE,
                    CommonColumns.DEFAULT_IMAGE,
                    CommonColumns.BOOKING,
                    CommonColumns.TAG,
                    CommonColumns.ENTITY_TYPE,
                    CommonColumns.COMPANY_ID);

            /**
             * Gives DROP TABLE IF EXISTS roads.
             */
            public static final String DROP_TABLE_SQL = String.format(CommonColumns.DROP_TABLE_SQL, TABLE_NAME);
        }

    }

}
