/*
 * Starts AsyncRequestService with an intent routed to GetCommonEntityRequestHandler for the given
 * type, returning before the fetch runs.
 */
package com.alreto.android.lastradaDelVino.sync.helpers;

import android.content.Context;

import com.alreto.android.lastradaDelVino.db.entity.EntityType;
import com.alreto.android.lastradaDelVino.sync.handlers.GetCommonEntityRequestHandler;

public class GetCommonEntityRequestHelper {

    public static void requestGetCommonEntity(Context context, EntityType entityType) {
        context.startService(GetCommonEntityRequestHandler.createStartIntent(context, entityType));
    }
}
