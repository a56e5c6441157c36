/*
 * Fetches a JSON array of CommonEntity records for one EntityType and marks each record with that
 * type. It then stores them through DataHelper.Common.syncCommonEntity. For ROAD and CELLAR it
 * also derives a TrackEntity per record and stores those through DataHelper.Tracks.syncTracking,
 * after the records. A failed or empty response stores nothing.
 */
package com.alreto.android.lastradaDelVino.sync.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.db.entity.CommonEntity;
import com.alreto.android.lastradaDelVino.db.entity.EntityType;
import com.alreto.android.lastradaDelVino.db.entity.TrackEntity;
import com.alreto.android.lastradaDelVino.sync.AsyncRequestService;
import com.alreto.android.lastradaDelVino.sync.io.NetworkHelper;
import com.alreto.android.lastradaDelVino.utils.JsonParser;

/**
 * AsyncRequestService builds this handler for GET_COMMON_ENTITY_ACTION and runs it on the service
 * thread.
 */
public class GetCommonEntityRequestHandler extends RequestHandler {

    /**
     * This type decides both which URI is fetched and whether tracks are derived.
     */
    private EntityType mType;

    public GetCommonEntityRequestHandler(EntityType type) {
        mType = type;
    }

    /**
     * The GET_COMMON_ENTITY_ACTION code in this intent is what makes the service pick this class.
     */
    public static Intent createStartIntent(Context context, EntityType entityType) {
        return AsyncRequestService.createIntent(context, AsyncRequestService.GET_COMMON_ENTITY_ACTION, entityType);
    }

    @Override
    public int processIntent(Context context, Intent intent) {
        // The intent is not consulted; all the state this method needs comes from mType.
        final CommonEntity[] requestResult = requestGetCommonEntity();
        if (requestResult != null) {
            DataHelper.Common.syncCommonEntity(context, requestResult, mType);
            syncTracks(context, requestResult);
        }
        return 0;
    }

    private CommonEntity[] requestGetCommonEntity() {
        CommonEntity[] result = null;
        // NetworkHelper returns null on an I/O error and an empty string on a non-200 status, and
        // isEmpty treats both as no data.
        String objJsonString = NetworkHelper.request(NetworkHelper.Method.GET, mType.networkUri, null);
        if (!TextUtils.isEmpty(objJsonString)) {
            result = JsonParser.parseJson(objJsonString, CommonEntity[].class);
            for (CommonEntity r : result) {
                r.setEntityType(mType);
            }
        }
        return result;
    }

    private void syncTracks(Context context, CommonEntity[] commonEntities) {
        // Only ROAD and CELLAR produce tracks; all other types skip this step.
        switch (mType) {
            case ROAD:
            case CELLAR: {
                // Each record maps to a TrackEntity at the same index, and the whole array is
                // stored in one call.
                TrackEntity[] trackingEntities = new TrackEntity[commonEntities.length];
                for (int i = 0; i < commonEntities.length; i++) {
                    CommonEntity commonEntity = commonEntities[i];
                    TrackEntity trackingEntity = TrackEntity.valueOf(commonEntity, mType);
                    trackingEntities[i] = trackingEntity;
                }
                DataHelper.Tracks.syncTracking(context, trackingEntities);
            }
            break;
            default:
                break;
        }
    }
}
