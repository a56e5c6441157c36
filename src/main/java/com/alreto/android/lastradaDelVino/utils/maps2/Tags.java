/*
 * Named int tags, CELLAR as 1 and ROADS as 2, read through getTag.
 */
package com.alreto.android.lastradaDelVino.utils.maps2;

public enum Tags {

    CELLAR(1),ROADS(2);

    private int tag;

    private Tags(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
