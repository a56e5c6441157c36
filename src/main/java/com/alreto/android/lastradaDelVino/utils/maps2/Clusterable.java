package com.alreto.android.lastradaDelVino.utils.maps2;

import com.google.android.gms.maps.model.LatLng;

/**
 * A map point with coordinates, display text and a numeric tag.
 */
public interface Clusterable {

    int getClustarableId();

    LatLng getCoordinates();

    double getLatitude();

    double getLongitude();

    String getTitle();

    String getDescription();

    String getFullAddress();

    /**
     * Key into the renderer's pin icons, such as Category keys.
     */
    int getTag();
}
