/*
 * Column readers for the current row of a cursor that look each column up by name and fall back to
 * a caller-given default.
 */
package com.alreto.android.lastradaDelVino.utils;

import android.database.Cursor;

/**
 * Reads columns of the cursor's current row by name. A missing column or a NULL value gives the
 * default.
 */
public class CursorUtils {

    public static int getInt(Cursor cursor, String column, int defaultValue) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex gives -1 for an unknown name, and the isNull check means a NULL column
        // yields defaultValue instead of whatever the cursor would convert it to.
        if (index == -1 || cursor.isNull(index)) {
            return defaultValue;
        }
        return cursor.getInt(index);
    }

    public static String getString(Cursor cursor, String column, String defaultValue) {
        int index = cursor.getColumnIndex(column);
        if (index == -1 || cursor.isNull(index)) {
            return defaultValue;
        }
        return cursor.getString(index);
    }
}
