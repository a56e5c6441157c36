/*
 * Serves every table of the app's database through one provider: getTable takes the table from the
 * URI's first path segment, each operation opens the database through DatabaseHelper and runs the
 * matching SQLiteDatabase call, and every write ends in notifyChange. Query cursors are registered
 * on their URI, so a write to that URI tells them their data changed; a favourites write also
 * signals the cellars URI.
 */
package com.alreto.android.lastradaDelVino.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alreto.android.lastradaDelVino.db.AppProviderContract;
import com.alreto.android.lastradaDelVino.db.DatabaseHelper;

/**
 * Provider for AppProviderContract.CONTENT_AUTHORITY. The first path segment of a URI is the name
 * of the table it works on. Every change notifies the URI's observers, so open lists reload.
 */
public class CustomContentProvider extends ContentProvider {

    private DatabaseHelper mDatabaseHelper;

    @Override
    public boolean onCreate() {
        mDatabaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        Cursor cursor = db.query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // Without this the cursor never hears the notifyChange calls made by the write methods,
        // and lists built on it would not refresh.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Returns the URI with the new row id appended, for example ".../saved_track_preview/5".
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 when the row can't be inserted, and that -1 is appended
        // to the URI just the same.
        long rowId = db.insert(getTable(uri), null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, rowId);
    }

    /**
     * Inserts all rows in one transaction and notifies once.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        String table = getTable(uri);
        db.beginTransaction();
        // A throw inside the loop ends the transaction without marking it successful, so the rows
        // of this call are rolled back together.
        try {
            for (ContentValues cv : values) {
                db.insert(table, null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange(uri);
        // The number of values passed in, not the number of rows actually inserted.
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        int count = db.delete(getTable(uri), selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        int count = db.update(getTable(uri), values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    /**
     * The path constants of AppProviderContract double as table names.
     */
    private String getTable(Uri uri) {
        // Example: a path of /saved_track_preview/5 gives the table saved_track_preview; the id
        // segment is ignored, so every operation spans the whole table unless selection narrows
        // it.
        return uri.getPathSegments().get(0);
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        // The liked cellars list queries the cellars URI with a favourites subquery, so it has
        // to hear about favourites changes too.
        if (AppProviderContract.FAVOURITES_PATH.equals(getTable(uri))) {
            getContext().getContentResolver().notifyChange(AppProviderContract.Tables.Cellars.CONTENT_URI, null);
        }
    }
}
