/*
 * Starts AsyncRequestService with an intent that routes to GetCommonEntity2RequestHandler for the
 * given type; the fetch runs later on the service thread.
 */
package com.alreto.android.lastradaDelVino.sync.helpers;

import android.content.Context;

import com.alreto.android.lastradaDelVino.db.entity.EntityType;
import com.alreto.android.lastradaDelVino.sync.handlers.GetCommonEntity2RequestHandler;

public class GetCommonEntity2RequestHelper {

    public static void requestGetCommonEntity2(Context context, EntityType entityType) {
        context.startService(GetCommonEntity2RequestHandler.createStartIntent(context, entityType));
    }
}
