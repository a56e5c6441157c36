/*
 * Holds one item placed on a track: its type, the source item's id, a title, a text and coordinate
 * strings. Rows are written with the type's numeric code and read back by turning that code into
 * an EntityType. Two factory methods copy these fields from a CommonEntity or a CommonEntity2,
 * taking the type as a separate argument. The nested TrackPreviewEntity and TrackSavedEntity
 * classes are read-only cursor mappings, since their toContentValues returns null, used for track
 * listings and for items saved on a track with an order number.
 */
package com.alreto.android.lastradaDelVino.db.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.db.TrackColumns;
import com.alreto.android.lastradaDelVino.utils.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class TrackEntity extends BaseEntity implements TrackColumns {

    /**
     * This can be null after valueOf(Cursor) when the stored code matches no constant, and the
     * constructor also accepts null.
     */
    private EntityType mType;

    /**
     * The row's own "_id" key is kept apart from the inherited id, which holds the source item's
     * id. It is read from the cursor but never written by toContentValues.
     */
    private int _id;
    private String title;
    private String text;
    private String glat;
    private String glng;

    public TrackEntity(EntityType type) {
        mType = type;
    }

    @Override
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("id", id);
        // mType must be non-null here, because its typeCode is read. A TrackEntity built with a
        // null type fails at this point.
        values.put("type", mType.typeCode);
        values.put("title", title);
        values.put("text", text);
        values.put("glat", glat);
        // As in CommonEntity2, glng goes into the "glon" column, and valueOf reads it back from
        // there.
        values.put("glon", glng);
        return values;
    }

    public static List<TrackEntity> parseToList(Cursor cursor) {
        List<TrackEntity> result = new ArrayList();
        // Walks every row from the first one; an empty cursor returns an empty list.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            TrackEntity entity = TrackEntity.valueOf(cursor);
            result.add(entity);
        }
        return result;
    }

    public static TrackEntity valueOf(Cursor cursor) {
        // The entity starts with no type, and the type is then filled in from the stored code. A
        // missing column defaults to -1, for which valueOfCode finds no match, leaving mType null.
        TrackEntity trackingEntity = new TrackEntity(null);
        trackingEntity._id = CursorUtils.getInt(cursor, "_id", 0);
        trackingEntity.mType = EntityType.valueOfCode(CursorUtils.getInt(cursor, "type", -1));
        trackingEntity.id = CursorUtils.getInt(cursor, "id", 0);
        trackingEntity.title = CursorUtils.getString(cursor, "title", "");
        trackingEntity.text = CursorUtils.getString(cursor, "text", "");
        trackingEntity.glat = CursorUtils.getString(cursor, "glat", "");
        trackingEntity.glng = CursorUtils.getString(cursor, "glon", "");
        return trackingEntity;
    }

    public static TrackEntity valueOf(CommonEntity commonEntity, EntityType type) {
        TrackEntity trackingEntity = new TrackEntity(type);
        // CommonEntity supplies companyid as the id and name as the title. Its latitude and
        // longitude strings fill glat and glng.
        trackingEntity.id = commonEntity.companyid;
        trackingEntity.title = commonEntity.name;
        trackingEntity.text = commonEntity.getDescription();
        trackingEntity.glat = commonEntity.latitude;
        trackingEntity.glng = commonEntity.longitude;
        return trackingEntity;
    }

    /**
     * The type comes from the argument, not from commonEntity's own entityType, so the caller
     * decides which category is stored.
     */
    public static TrackEntity valueOf(CommonEntity2 commonEntity, EntityType type) {
        TrackEntity trackingEntity = new TrackEntity(type);
        trackingEntity.id = commonEntity.id;
        trackingEntity.title = commonEntity.title;
        trackingEntity.text = commonEntity.text;
        trackingEntity.glat = commonEntity.glat;
        trackingEntity.glng = commonEntity.glng;
        return trackingEntity;
    }

    public EntityType getType() {
        return mType;
    }

    /**
     * Each category resolves to a localized string resource. NEWS, OFFICE and TRACK fall to the
     * "all categories" string, and a null mType makes the switch throw.
     */
    public String getNameString(Context ctx) {
        String s;
        switch (mType) {
            case CELLAR:
                s = ctx.getResources().getString(R.string.track_category_cellars);
                break;
            case ROAD:
                s = ctx.getResources().getString(R.string.track_category_roads);
                break;
            case ITINERARY:
                s = ctx.getResources().getString(R.string.track_category_itineraries);
                break;
            case NATURAL_PARK:
                s = ctx.getResources().getString(R.string.track_category_natural_parks);
                break;
            case POINT_OF_INTEREST:
                s = ctx.getResources().getString(R.string.track_category_points_of_interest);
                break;
            case HORSE_ROAD:
                s = ctx.getResources().getString(R.string.track_category_horse_roads);
                break;
            default:
                s = ctx.getResources().getString(R.string.track_category_all);
                break;
        }
        return s;
    }

    public EntityType getmType() {
        return mType;
    }

    public void setmType(EntityType mType) {
        this.mType = mType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getGlat() {
        return glat;
    }

    public void setGlat(String glat) {
        this.glat = glat;
    }

    public String getGlng() {
        return glng;
    }

    public void setGlng(String glng) {
        this.glng = glng;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public static class TrackPreviewEntity extends BaseEntity {
        /**
         * This is the column key that valueOf reads the title from.
         */
        public static String TITLE = "title";

        private String title;

        @Override
        public ContentValues toContentValues() {
            // Preview rows are only read, so no ContentValues mapping is built.
            return null;
        }

        public static TrackPreviewEntity valueOf(Cursor cursor) {
            TrackPreviewEntity entity = new TrackPreviewEntity();
            // Unlike TrackEntity, the inherited id here is filled from the "_id" column.
            entity.id = CursorUtils.getInt(cursor, "_id", 0);
            entity.title = CursorUtils.getString(cursor, TITLE, "");
            return entity;
        }

        public static List<TrackPreviewEntity> parseToList(Cursor cursor) {
            List<TrackPreviewEntity> result = new ArrayList();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                TrackPreviewEntity entity = TrackPreviewEntity.valueOf(cursor);
                result.add(entity);
            }
            return result;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Links a track (trackid) to an item on it (entityid), keeping the item's title, its
     * coordinate strings and its position in the track.
     */
    public static class TrackSavedEntity extends BaseEntity {

        private int trackid;
        private int entityid;
        private String title;
        private String glat;
        private String glon;
        private int ordinalnumber;


        @Override
        public ContentValues toContentValues() {
            // Saved rows are only read through valueOf, so this returns null.
            return null;
        }

        public static TrackSavedEntity valueOf(Cursor cursor) {
            TrackSavedEntity entity = new TrackSavedEntity();

            entity.id = CursorUtils.getInt(cursor, "_id", 0);
            entity.title = CursorUtils.getString(cursor, "title", "");
            entity.trackid = CursorUtils.getInt(cursor, "trackid", 0);
            entity.entityid = CursorUtils.getInt(cursor, "entityid", 0);
            entity.glat = CursorUtils.getString(cursor, "glat", "");
            entity.glon = CursorUtils.getString(cursor, "glon", "");
            // A missing order number defaults to -1, which keeps it apart from a real first
            // position of 0. The id columns default to 0 instead.
            entity.ordinalnumber = CursorUtils.getInt(cursor, "ordinalnumber", -1);
            return entity;
        }

        public static List<TrackSavedEntity> parseToList(Cursor cursor) {
            List<TrackSavedEntity> result = new ArrayList();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                TrackSavedEntity entity = TrackSavedEntity.valueOf(cursor);
                result.add(entity);
            }
            return result;
        }

        public int getTrackid() {
            return trackid;
        }

        public void setTrackid(int trackid) {
            this.trackid = trackid;
        }

        public int getEntityid() {
            return entityid;
        }

        public void setEntityid(int entityid) {
            this.entityid = entityid;
        }

        public String getGlat() {
            return glat;
        }

        public void setGlat(String glat) {
            this.glat = glat;
        }

        public String getGlon() {
            return glon;
        }

        public void setGlon(String glon) {
            this.glon = glon;
        }

        public int getOrdinalnumber() {
            return ordinalnumber;
        }

        public void setOrdinalnumber(int ordinalnumber) {
            this.ordinalnumber = ordinalnumber;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
