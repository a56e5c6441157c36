/*
 * Formats saved track points as route waypoints. Each point becomes "lat,lon" and the points are
 * joined by "|", so (45.1, 7.6) and (45.2, 7.7) give "45.1,7.6|45.2,7.7".
 */
package com.alreto.android.lastradaDelVino.utils.maps2;

import android.text.TextUtils;

import com.alreto.android.lastradaDelVino.db.entity.TrackEntity.TrackSavedEntity;

import java.util.List;

public class Utils {

    public static String buildWayPoints(List<TrackSavedEntity> trackingEntities) {
        String[] coors = new String[trackingEntities.size()];
        for (int i = 0; i < trackingEntities.size(); i++) {
            TrackSavedEntity trackingEntity = trackingEntities.get(i);
            coors[i] = buildCoorsPair(trackingEntity);
        }
        // The output keeps the order of the list.
        return TextUtils.join("|", coors);
    }

    public static String buildCoorsPair(TrackSavedEntity trackingEntity) {
        return TextUtils.join(",", new String[]{trackingEntity.getGlat(), trackingEntity.getGlon()});
    }
}
