/*
 * Maps a stored content item to a map-ready object and back. toContentValues writes id, title,
 * text, publication date, coordinate strings, default image and the entity type's name into
 * ContentValues, and valueOf reads the same columns from a Cursor, with parseToList walking every
 * row. The coordinate strings are parsed into doubles only when the clustering interfaces ask for
 * them, and getTag turns the entity type into a Category key for the map. The photo list is not
 * part of either column mapping, so it has to be set separately through setPhoto.
 */
package com.alreto.android.lastradaDelVino.db.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.alreto.android.lastradaDelVino.utils.CursorUtils;
import com.alreto.android.lastradaDelVino.utils.Utils;
import com.alreto.android.lastradaDelVino.utils.maps2.Clusterable;
import com.alreto.android.lastradaDelVino.vos.Category;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.List;

public class CommonEntity2 extends BaseEntity implements Clusterable, ClusterItem {

    protected String title;
    protected String text;
    protected String publicationdate;
    protected String glat;
    protected String glng;
    protected String defaultImage;
    protected List<ImageEntity2> photo;
    protected EntityType entityType;

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("text", text);
        values.put("publicationdate", publicationdate);
        values.put("glat", glat);
        // The field glng is stored under the column "glon", and valueOf reads that same key back,
        // so both places must change together.
        values.put("glon", glng);
        values.put("default_image", defaultImage);
        // entityType must be set before this call, because name() is called on it. The enum
        // constant's name, not its typeCode, is what gets stored.
        values.put("entity_type", entityType.name());
        return values;
    }

    public static CommonEntity2 valueOf(Cursor cursor) {
        CommonEntity2 entity = new CommonEntity2();
        entity.setDefaultImage(CursorUtils.getString(cursor, "default_image", ""));
        entity.setId(CursorUtils.getInt(cursor, "id", -1));
        entity.setTitle(CursorUtils.getString(cursor, "title", ""));
        entity.setText(CursorUtils.getString(cursor, "text", ""));
        entity.setGlat(CursorUtils.getString(cursor, "glat", ""));
        entity.setGlng(CursorUtils.getString(cursor, "glon", ""));
        entity.setPublicationdate(CursorUtils.getString(cursor, "publicationdate", ""));
        // The column must hold an exact EntityType constant name. Enum.valueOf throws
        // IllegalArgumentException for any other text, including the empty default used when the
        // column is missing.
        entity.entityType = EntityType.valueOf(CursorUtils.getString(cursor, "entity_type", ""));
        return entity;
    }

    public static List<CommonEntity2> parseToList(Cursor cursor) {
        List<CommonEntity2> listEntity = new ArrayList();
        // Reading always starts from the first row, whatever the cursor's current position. An
        // empty cursor yields an empty list, and the cursor is left open.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            CommonEntity2 entity = valueOf(cursor);
            listEntity.add(entity);
        }
        return listEntity;
    }

    @Override
    public int getTag() {
        // HORSE_ROAD and ITINERARY share the ITINERARY key. CELLAR, NEWS, ROAD, OFFICE and TRACK
        // fall through to DEFAULT. A null entityType makes the switch throw.
        int result = Category.DEFAULT.key;
        switch (entityType) {
            case HORSE_ROAD:
                result = Category.ITINERARY.key;
                break;
            case ITINERARY:
                result = Category.ITINERARY.key;
                break;
            case POINT_OF_INTEREST:
                result = Category.POI.key;
                break;
            case NATURAL_PARK:
                result = Category.NATURAL_PARK.key;
                break;
            default:
                result = Category.DEFAULT.key;

        }
        return result;
    }

    @Override
    public double getLatitude() {
        return Utils.parseDouble(glat);
    }

    @Override
    public double getLongitude() {
        return Utils.parseDouble(glng);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getClustarableId() {
        return id;
    }

    @Override
    public LatLng getCoordinates() {
        double lat = getLatitude();
        double lon = getLongitude();

        LatLng latLng = null;

        // A zero on either axis counts as having no position. For example, lat 42.5 with lon 0
        // returns null, so a point exactly on the equator or the prime meridian is not placed.
        if (lat != 0 && lon != 0) {
            latLng = new LatLng(lat, lon);
        }
        return latLng;
    }

    @Override
    public String getFullAddress() {
        // There is no address data, so an empty string is returned rather than null.
        return "";
    }

    @Override
    public String getDescription() {
        return text;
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

    public String getPublicationdate() {
        return publicationdate;
    }

    public void setPublicationdate(String publicationdate) {
        this.publicationdate = publicationdate;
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

    public String getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public void setPhoto(List<ImageEntity2> photo) {
        this.photo = photo;
    }

    public List<ImageEntity2> getPhoto() {
        return photo;
    }

    @Override
    public LatLng getPosition() {
        return getCoordinates();
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }
}
