/*
 * Names the columns shared by the id-keyed tables in AppProviderContract and provides drop and
 * create templates whose single %s takes the table name.
 */
package com.alreto.android.lastradaDelVino.db;

import android.provider.BaseColumns;

public interface CommonColumns2 extends BaseColumns {

    /**
     * id is separate from the local _id primary key. The create template makes id UNIQUE with
     * REPLACE.
     */
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String TEXT = "text";
    public static final String PUBLICATION_DATE = "publicationdate";
    /**
     * Coordinates use the short names glat and glon and are stored as TEXT.
     */
    public static final String LATITUDE = "glat";
    public static final String LONGITUDE = "glon";
    public static final String DEFAULT_IMAGE = "default_image";
    public static final String ENTITY_TYPE = "entity_type";

    public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS %s";

    public static final String CREATE_TABLE_SQL = "CREATE TABLE %s ("
            + CommonColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CommonColumns2.ID + " INTEGER,"
            + CommonColumns2.TITLE + " TEXT DEFAULT '',"
            + CommonColumns2.TEXT + " TEXT DEFAULT '',"
            + CommonColumns2.PUBLICATION_DATE + " TEXT DEFAULT '',"
            + CommonColumns2.LATITUDE + " TEXT DEFAULT '',"
            + CommonColumns2.LONGITUDE + " TEXT DEFAULT '',"
            + CommonColumns2.DEFAULT_IMAGE + " TEXT DEFAULT '',"
            + CommonColumns2.ENTITY_TYPE + " TEXT DEFAULT '',"

            + "UNIQUE (" + CommonColumns2.ID + ") ON CONFLICT REPLACE);";
}
