/*
 * Converts image rows that hold a big and a small image string to and from ContentValues and
 * Cursor. A missing column becomes an empty string, and toContentValues writes no id.
 */
package com.alreto.android.lastradaDelVino.db.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.alreto.android.lastradaDelVino.utils.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageEntity2 extends BaseEntity {

    public String big;
    public String small;

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("big", big);
        values.put("small", small);
        return values;
    }


    public static ImageEntity2 parseFromCursor(Cursor cursor) {
        ImageEntity2 imageEntity2 = new ImageEntity2();
        imageEntity2.big = CursorUtils.getString(cursor, "big", "");
        imageEntity2.small = CursorUtils.getString(cursor, "small", "");
        return imageEntity2;
    }

    /**
     * Reads every row starting from the first one; an empty cursor gives an empty list.
     */
    public static List<ImageEntity2> parseToList(Cursor cursor) {
        List<ImageEntity2> imagesList = new ArrayList<ImageEntity2>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            ImageEntity2 entity = parseFromCursor(cursor);
            imagesList.add(entity);
        }
        return imagesList;
    }
}
