/*
 * Names the columns shared by the cellars and roads tables and holds the create and drop templates
 * they fill with a table name. Each template has exactly one %s, the table name. The columns are
 * fixed when the constant is built, so the schema changes only by editing the concatenation below.
 */
package com.alreto.android.lastradaDelVino.db;

import android.provider.BaseColumns;

public interface CommonColumns extends BaseColumns {

    /**
     * This is the table key. The create template declares UNIQUE (company_id) with REPLACE, so a
     * second row with the same company_id overwrites the first.
     */
    public static final String COMPANY_ID = "company_id";
    public static final String TYPOLOGY = "typology";
    public static final String NAME = "name";
    public static final String ADDRESS = "address";
    public static final String CITY = "city";
    public static final String ZIP = "zip";
    public static final String PHONE = "phone";
    public static final String FAX = "fax";
    public static final String MOBILE = "mobile";
    public static final String DOC = "doc";
    public static final String EMAIL = "email";
    public static final String WEBSITE = "website";
    /**
     * WINERY through INFO_POINT are INTEGER columns with no default, so rows that omit them hold
     * NULL, while the TEXT columns default to an empty string.
     */
    public static final String WINERY = "winery";
    public static final String EAT = "eat";
    public static final String SLEEP = "sleep";
    public static final String TYPICAL = "typical";
    public static final String DIRECT_SALE = "directsale";
    public static final String INFO_POINT = "infopoint";
    public static final String DESCRIPTION_IT = "description_it";
    public static final String DESCRIPTION_EN = "description_en";
    /**
     * Coordinates are stored as TEXT under latitude and longitude, unlike the glat and glon names
     * in CommonColumns2.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String DEFAULT_IMAGE = "default_image";
    public static final String BOOKING = "booking";
    public static final String TAG = "tag";
    public static final String ENTITY_TYPE = "entity_type";

    public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS %s";

    /**
     * For example, String.format with "cellars" yields CREATE TABLE cellars (_id INTEGER PRIMARY
     * KEY AUTOINCREMENT,company_id INTEGER,typology TEXT DEFAULT '',...,UNIQUE (company_id) ON
     * CONFLICT REPLACE); A literal % added to any column text here would need to be written as %%
     * for that call.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE %s ("
            + CommonColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CommonColumns.COMPANY_ID + " INTEGER,"
            + CommonColumns.TYPOLOGY + " TEXT DEFAULT '',"
            + CommonColumns.NAME + " TEXT DEFAULT '',"
            + CommonColumns.ADDRESS + " TEXT DEFAULT '',"
            + CommonColumns.CITY + " TEXT DEFAULT '',"
            + CommonColumns.ZIP + " TEXT DEFAULT '',"
            + CommonColumns.PHONE + " TEXT DEFAULT '',"
            + CommonColumns.FAX + " TEXT DEFAULT '',"
            + CommonColumns.MOBILE + " TEXT DEFAULT '',"
            + CommonColumns.DOC + " TEXT DEFAULT '',"
            + CommonColumns.EMAIL + " TEXT DEFAULT '',"
            + CommonColumns.WEBSITE + " TEXT DEFAULT '',"
            + CommonColumns.WINERY + " INTEGER,"
            + CommonColumns.EAT + " INTEGER,"
            + CommonColumns.SLEEP + " INTEGER,"
            + CommonColumns.TYPICAL + " INTEGER,"
            + CommonColumns.DIRECT_SALE + " INTEGER,"
            + CommonColumns.INFO_POINT + " INTEGER,"
            + CommonColumns.DESCRIPTION_IT + " TEXT DEFAULT '',"
            + CommonColumns.DESCRIPTION_EN + " TEXT DEFAULT '',"
            + CommonColumns.LATITUDE + " TEXT DEFAULT '',"
            + CommonColumns.LONGITUDE + " TEXT DEFAULT '',"
            + CommonColumns.DEFAULT_IMAGE + " TEXT DEFAULT '',"
            + CommonColumns.BOOKING + " TEXT DEFAULT '',"
            + CommonColumns.TAG + " TEXT DEFAULT '',"
            + CommonColumns.ENTITY_TYPE + " TEXT DEFAULT '',"
            + "UNIQUE (" + CommonColumns.COMPANY_ID + ") ON CONFLICT REPLACE);";
}
