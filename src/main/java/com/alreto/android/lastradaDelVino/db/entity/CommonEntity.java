/*
 * Moves a cellar or road between three forms: fields filled from server JSON, a ContentValues row
 * for insertion through toContentValues, and an entity read back from a cursor row through valueOf
 * or parseToList. It also serves as a map marker for both Clusterable and ClusterItem: getTag
 * picks a category from the flags, the coordinates are parsed from stored strings, and getPosition
 * feeds the clusterer. setEntityType has to run before toContentValues, and valueOf reads whatever
 * row the cursor is on, so callers position the cursor first.
 */
package com.alreto.android.lastradaDelVino.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alreto.android.lastradaDelVino.db.CommonColumns;
import com.alreto.android.lastradaDelVino.utils.CursorUtils;
import com.alreto.android.lastradaDelVino.utils.Utils;
import com.alreto.android.lastradaDelVino.utils.maps2.Clusterable;
import com.alreto.android.lastradaDelVino.vos.Category;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A cellar or a road, as the server sends it (field names are the JSON keys) and as a row of the
 * cellars/roads tables (CommonColumns). companyid is stored in "company_id" and is the key used
 * by cellar details, images and favourites. The flags winery, eat, sleep, typical, directsale and
 * infopoint are 1 when set.
 */
public class CommonEntity extends BaseEntity implements Clusterable, ClusterItem {

    /**
     * Separate from the inherited id: getID and getClustarableId both return this value, while
     * getId returns id.
     */
    protected int companyid;
    protected String typology;
    protected String name;
    protected String address;
    protected String city;
    protected String zip;
    protected String phone;
    protected String fax;
    protected String mobile;
    protected String doc;
    protected String email;
    protected String website;
    protected int winery;
    protected int eat;
    protected int sleep;
    protected int typical;
    protected int directsale;
    protected int infopoint;
    protected String description_it;
    protected String description_en;
    /**
     * Kept as text, as received and stored; getLatitude and getLongitude parse them with
     * Utils.parseDouble on every call.
     */
    protected String latitude;
    protected String longitude;
    protected String booking;
    protected String tag;
    protected String defaultImage;
    /**
     * Neither written by toContentValues nor read by valueOf, so it only gets a value through
     * setPhoto.
     */
    protected List<ImageEntity2> photo;
    protected EntityType entityType;

    @Override
    public ContentValues toContentValues() {
        // The inherited id and photo are not put here; each flag goes in as its int, so a set flag
        // is stored as 1.
        ContentValues values = new ContentValues();
        values.put(CommonColumns.COMPANY_ID, companyid);
        values.put(CommonColumns.TYPOLOGY, typology);
        values.put(CommonColumns.NAME, name);
        values.put(CommonColumns.ADDRESS, address);
        values.put(CommonColumns.CITY, city);
        values.put(CommonColumns.ZIP, zip);
        values.put(CommonColumns.PHONE, phone);
        values.put(CommonColumns.FAX, fax);
        values.put(CommonColumns.MOBILE, mobile);
        values.put(CommonColumns.DOC, doc);
        values.put(CommonColumns.EMAIL, email);
        values.put(CommonColumns.WEBSITE, website);
        values.put(CommonColumns.WINERY, winery);
        values.put(CommonColumns.EAT, eat);
        values.put(CommonColumns.SLEEP, sleep);
        values.put(CommonColumns.TYPICAL, typical);
        values.put(CommonColumns.DIRECT_SALE, directsale);
        values.put(CommonColumns.INFO_POINT, infopoint);
        values.put(CommonColumns.DESCRIPTION_IT, description_it);
        values.put(CommonColumns.DESCRIPTION_EN, description_en);
        values.put(CommonColumns.LATITUDE, latitude);
        values.put(CommonColumns.LONGITUDE, longitude);
        values.put(CommonColumns.DEFAULT_IMAGE, defaultImage);
        values.put(CommonColumns.BOOKING, booking);
        values.put(CommonColumns.TAG, tag);
        // entityType must be set before this call, as in CommonEntity2. The constant name is
        // stored and valueOf reads it back.
        values.put(CommonColumns.ENTITY_TYPE, entityType.name());
        return values;
    }

    /**
     * Reads the cursor's current row without moving it. photo is not read here and stays null.
     */
    public static CommonEntity valueOf(Cursor cursor) {
        CommonEntity entity = new CommonEntity();
        // The third argument is the fallback handed to CursorUtils for each column: -1 for the
        // company id, an empty string for text and 0 for the flags, and a flag at 0 counts as
        // unset in getTag.
        entity.companyid = CursorUtils.getInt(cursor, CommonColumns.COMPANY_ID, -1);
        entity.typology = CursorUtils.getString(cursor, CommonColumns.TYPOLOGY, "");
        entity.name = CursorUtils.getString(cursor, CommonColumns.NAME, "");
        entity.address = CursorUtils.getString(cursor, CommonColumns.ADDRESS, "");
        entity.city = CursorUtils.getString(cursor, CommonColumns.CITY, "");
        entity.zip = CursorUtils.getString(cursor, CommonColumns.ZIP, "");
        entity.phone = CursorUtils.getString(cursor, CommonColumns.PHONE, "");
        entity.fax = CursorUtils.getString(cursor, CommonColumns.FAX, "");
        entity.mobile = CursorUtils.getString(cursor, CommonColumns.MOBILE, "");
        entity.doc = CursorUtils.getString(cursor, CommonColumns.DOC, "");
        entity.email = CursorUtils.getString(cursor, CommonColumns.EMAIL, "");
        entity.website = CursorUtils.getString(cursor, CommonColumns.WEBSITE, "");
        entity.winery = CursorUtils.getInt(cursor, CommonColumns.WINERY, 0);
        entity.eat = CursorUtils.getInt(cursor, CommonColumns.EAT, 0);
        entity.sleep = CursorUtils.getInt(cursor, CommonColumns.SLEEP, 0);
        entity.typical = CursorUtils.getInt(cursor, CommonColumns.TYPICAL, 0);
        entity.directsale = CursorUtils.getInt(cursor, CommonColumns.DIRECT_SALE, 0);
        entity.infopoint = CursorUtils.getInt(cursor, CommonColumns.INFO_POINT, 0);
        entity.description_it = CursorUtils.getString(cursor, CommonColumns.DESCRIPTION_IT, "");
        entity.description_en = CursorUtils.getString(cursor, CommonColumns.DESCRIPTION_EN, "");
        entity.latitude = CursorUtils.getString(cursor, CommonColumns.LATITUDE, "");
        entity.longitude = CursorUtils.getString(cursor, CommonColumns.LONGITUDE, "");
        entity.defaultImage = CursorUtils.getString(cursor, CommonColumns.DEFAULT_IMAGE, "");
        entity.booking = CursorUtils.getString(cursor, CommonColumns.BOOKING, "");
        entity.tag = CursorUtils.getString(cursor, CommonColumns.TAG, "");
        // Enum.valueOf needs an exact constant name. Any other stored value throws
        // IllegalArgumentException.
        entity.entityType = EntityType.valueOf(CursorUtils.getString(cursor, CommonColumns.ENTITY_TYPE, ""));
        return entity;
    }

    public static List<CommonEntity> parseToList(Cursor cursor) {
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop never
        // runs and an empty list comes back.
        List<CommonEntity> listEntity = new ArrayList<CommonEntity>();
        // Starts at the first row and leaves the cursor after the last one. The cursor is not
        // closed here.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            listEntity.add(valueOf(cursor));
        }
        return listEntity;
    }

    /**
     * The first set flag wins, in the order winery, eat, sleep, directsale, infopoint.
     */
    @Override
    public int getTag() {
        int result;
        // typical plays no part here. Example: winery 0, eat 1 and sleep 1 give Category.EAT.key,
        // because eat is tested before sleep.
        if (winery == 1) {
            result = Category.WINE_CELLARS.key;
        } else if (eat == 1) {
            result = Category.EAT.key;
        } else if (sleep == 1) {
            result = Category.SLEEP.key;
        } else if (directsale == 1) {
            result = Category.LOCAL_PRODUCTS.key;
        } else if (infopoint == 1) {
            result = Category.INFO.key;
        } else {
            result = Category.DEFAULT.key;
        }
        return result;
    }

    @Override
    public double getLatitude() {
        return Utils.parseDouble(latitude);
    }

    @Override
    public double getLongitude() {
        return Utils.parseDouble(longitude);
    }

    @Override
    public String getTitle() {
        return name;
    }

    /**
     * The company id, which CellarDetailsActivity is opened with.
     */
    @Override
    public int getClustarableId() {
        return companyid;
    }

    @Override
    public LatLng getCoordinates() {
        // Example: latitude "45.3" and longitude "0" parse to 45.3 and 0, so the method returns
        // null and the item has no point on the map.
        double lat = getLatitude();
        double lon = getLongitude();

        LatLng latLng = null;

        // As in CommonEntity2, a coordinate of exactly 0 counts as "no location".
        if (lat != 0 && lon != 0) {
            latLng = new LatLng(lat, lon);
        }
        return latLng;
    }

    @Override
    public LatLng getPosition() {
        // Same value as getCoordinates, so it can be null.
        return getCoordinates();
    }

    @Override
    public String getFullAddress() {
        // Joins address, zip and city in that order with no check for empty parts: "A", "" and "C"
        // give "A, , C".
        return TextUtils.join(", ", new String[]{address, zip, city});
    }

    /**
     * The description in the device language: Italian for an Italian locale, English otherwise,
     * the same choice DataHelper.Cellars.customSearchCursor makes.
     */
    @Override
    public String getDescription() {
        return Utils.isCurrentLocaleItalian() ? description_it : description_en;
    }

    /**
     * Returns companyid, not BaseEntity.id, which getId returns; the two getters differ only in
     * the case of the last letter.
     */
    public int getID() {
        return companyid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getZip() {
        return zip;
    }

    public String getPhone() {
        return phone;
    }

    public String getFax() {
        return fax;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDoc() {
        return doc;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getBooking() {
        return booking;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public List<ImageEntity2> getPhoto() {
        return photo;
    }

    public void setPhoto(List<ImageEntity2> photo) {
        this.photo = photo;
    }

    /**
     * Must run before toContentValues, which calls name() on this value.
     */
    public void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }
}
