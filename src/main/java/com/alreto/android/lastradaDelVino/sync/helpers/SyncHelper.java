/*
 * Queues a fetch for every synced entity type.
 */
package com.alreto.android.lastradaDelVino.sync.helpers;

import android.content.Context;

import com.alreto.android.lastradaDelVino.db.entity.EntityType;

public class SyncHelper {

    /**
     * Each call only starts the service, so the eight requests queue on its single thread and run
     * one after another in the listed order, from CELLAR to OFFICE. This method returns before any
     * request finishes.
     */
    public static void syncAll(Context context) {
        GetCommonEntityRequestHelper.requestGetCommonEntity(context, EntityType.CELLAR);
        GetCommonEntityRequestHelper.requestGetCommonEntity(context, EntityType.ROAD);
        GetCommonEntity2RequestHelper.requestGetCommonEntity2(context, EntityType.NEWS);
        GetCommonEntity2RequestHelper.requestGetCommonEntity2(context, EntityType.ITINERARY);
        GetCommonEntity2RequestHelper.requestGetCommonEntity2(context, EntityType.HORSE_ROAD);
        GetCommonEntity2RequestHelper.requestGetCommonEntity2(context, EntityType.NATURAL_PARK);
        GetCommonEntity2RequestHelper.requestGetCommonEntity2(context, EntityType.POINT_OF_INTEREST);
        GetCommonEntity2RequestHelper.requestGetCommonEntity2(context, EntityType.OFFICE);
    }
}
