/*
 * Enumerates the content kinds, pairing each with a numeric code, a local content URI and a
 * network URI. The codes are what track rows store, and valueOfCode turns them back into
 * constants.
 */
package com.alreto.android.lastradaDelVino.db.entity;

import android.net.Uri;

import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.sync.io.NetworkContract;

public enum EntityType {
    CELLAR(1, DataHelper.Cellars.CONTENT_URI, NetworkContract.Cellars.URI),
    ITINERARY(2, DataHelper.Itineraries.CONTENT_URI, NetworkContract.Itineraries.URI),
    NEWS(3, DataHelper.News.CONTENT_URI, NetworkContract.News.URI),
    ROAD(4, DataHelper.Roads.CONTENT_URI, NetworkContract.Roads.URI),
    HORSE_ROAD(5, DataHelper.HorseRoads.CONTENT_URI, NetworkContract.HorseRoads.URI),
    NATURAL_PARK(6, DataHelper.NaturalParks.CONTENT_URI, NetworkContract.Parks.URI),
    POINT_OF_INTEREST(7, DataHelper.PointsOfInterest.CONTENT_URI, NetworkContract.Points.URI),
    OFFICE(8, DataHelper.Offices.CONTENT_URI, NetworkContract.Offices.URI),
    /**
     * TRACK has no network URI, so code that reads networkUri must handle null for it.
     */
    TRACK(9, DataHelper.Tracks.CONTENT_URI, null);

    public int typeCode;
    public Uri contentUri;
    public Uri networkUri;
    public String[] names;

    EntityType(int typeCode, Uri contentUri, Uri networkUri) {
        this.typeCode = typeCode;
        this.contentUri = contentUri;
        this.networkUri = networkUri;
    }

    /**
     * Scans the constants in declaration order and returns the first one whose code matches. An
     * unknown code, such as the -1 default used by TrackEntity.valueOf, gives null.
     */
    public static EntityType valueOfCode(int typeCode) {
        EntityType type = null;
        EntityType[] typeArray = values();
        for (EntityType t : typeArray) {
            if (t.typeCode == typeCode) {
                type = t;
                break;
            }
        }
        return type;
    }
}
