/*
 * Fetches a JSON array of CommonEntity2 records for one EntityType from that type's network URI
 * and tags each record with the type. It then stores the records through
 * DataHelper.Common.syncCommonEntity2. For the route-like types it also converts every record into
 * a TrackEntity and stores those through DataHelper.Tracks.syncTracking, after the records
 * themselves. Nothing is stored when the request fails or the body is empty.
 */
package com.alreto.android.lastradaDelVino.sync.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.db.entity.CommonEntity2;
import com.alreto.android.lastradaDelVino.db.entity.EntityType;
import com.alreto.android.lastradaDelVino.db.entity.TrackEntity;
import com.alreto.android.lastradaDelVino.sync.AsyncRequestService;
import com.alreto.android.lastradaDelVino.sync.io.NetworkHelper;
import com.alreto.android.lastradaDelVino.utils.JsonParser;

/**
 * AsyncRequestService creates this handler for GET_COMMON_ENTITY_2_ACTION and runs it on the
 * service's background thread.
 */
public class GetCommonEntity2RequestHandler extends RequestHandler {

    /**
     * This type is fixed at construction and selects both the endpoint and whether tracks are
     * stored.
     */
    private EntityType mType;

    public GetCommonEntity2RequestHandler(EntityType type) {
        mType = type;
    }

    /**
     * Pairing the GET_COMMON_ENTITY_2_ACTION code with the type makes the service route the intent
     * back to this class.
     */
    public static Intent createStartIntent(Context context, EntityType entityType) {
        return AsyncRequestService.createIntent(context, AsyncRequestService.GET_COMMON_ENTITY_2_ACTION, entityType);
    }

    @Override
    public int processIntent(Context context, Intent intent) {
        // The intent's extras are not read here, because the type was already fixed when the
        // service built this handler.
        final CommonEntity2[] requestResult = requestGetCommonEntity2();
        if (requestResult != null) {
            DataHelper.Common.syncCommonEntity2(context, requestResult, mType);
            syncTracks(context, requestResult);
        }
        // The return value is always 0.
        return 0;
    }

    private CommonEntity2[] requestGetCommonEntity2() {
        CommonEntity2[] result = null;
        // No query parameters are sent, so the whole list is fetched. A null body (I/O error) or
        // an empty body (non-200 status) leaves result null.
        String objJsonString = NetworkHelper.request(NetworkHelper.Method.GET, mType.networkUri, null);
        if (!TextUtils.isEmpty(objJsonString)) {
            result = JsonParser.parseJson(objJsonString, CommonEntity2[].class);
            // Every record is tagged before anything is stored, so all records passed to
            // DataHelper carry the requested type.
            for (CommonEntity2 r : result) {
                r.setEntityType(mType);
            }
        }
        return result;
    }

    private void syncTracks(Context context, CommonEntity2[] commonEntities) {
        // Only ITINERARY, HORSE_ROAD, NATURAL_PARK and POINT_OF_INTEREST get tracks; other types,
        // such as NEWS and OFFICE, fall through to default and store none.
        switch (mType) {
            case ITINERARY:
            case HORSE_ROAD:
            case NATURAL_PARK:
            case POINT_OF_INTEREST: {
                // The array holds one TrackEntity per record at the same index, so five records
                // give a five-element array, which is stored in a single syncTracking call.
                TrackEntity[] trackingEntities = new TrackEntity[commonEntities.length];
                for (int i = 0; i < commonEntities.length; i++) {
                    CommonEntity2 commonEntity = commonEntities[i];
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
