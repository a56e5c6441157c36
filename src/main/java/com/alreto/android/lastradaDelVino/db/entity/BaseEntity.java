/*
 * Common base of stored entities: an int id with accessors, plus toContentValues, which each
 * subclass implements to turn itself into a row.
 */
package com.alreto.android.lastradaDelVino.db.entity;

import android.content.ContentValues;

/**
 * Base of the stored entities. id is the server id, filled by Gson or from a cursor row.
 */
public abstract class BaseEntity {

    public int id;

    public abstract ContentValues toContentValues();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
