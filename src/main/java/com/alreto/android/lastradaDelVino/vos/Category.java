/*
 * Map point categories, each pairing an int key with the drawable resource for its marker.
 * Renderers look up pins by the key, and CURRENT_USER uses -1 to stay apart from the positive
 * keys.
 */
package com.alreto.android.lastradaDelVino.vos;

import com.alreto.android.lastradaDelVino.R;

public enum Category {

    DEFAULT(1, R.drawable.apps_icona_vino),
    INFO(2, R.drawable.apps_icona_info),
    WINE_CELLARS(3, R.mipmap.marker_cantina),
    EAT(4, R.mipmap.marker_mangiare),
    SLEEP(5, R.mipmap.marker_dormire),
    LOCAL_PRODUCTS(6, R.mipmap.marker_ufficio),
    POI(7, R.mipmap.marker_puntidiinteresse),
    ITINERARY(8, R.mipmap.marker_ippica),
    NATURAL_PARK(9, R.mipmap.marker_parchi_naturali),
    CURRENT_USER(-1, R.drawable.ic_ic_my_position);

    public final int marker;
    public final int key;

    Category(int key, int marker) {
        this.key = key;
        this.marker = marker;
    }
}
