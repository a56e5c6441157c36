/*
 * Static helpers that read and write the app's data through the ContentResolver, with one nested
 * class per table. Reads are either a direct Cursor query or a CursorLoader built from a selection
 * string with ? arguments. Images for every kind of parent come from the one images table, looked
 * up by parent_id plus the parent's EntityType type code. Writes collect ContentValues into an
 * array and pass it to bulkInsert. Sync methods also store an entity's images alongside its own
 * row, and favourites and saved tracks are written one row or one batch at a time.
 */
package com.alreto.android.lastradaDelVino.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.alreto.android.lastradaDelVino.db.entity.CommonEntity;
import com.alreto.android.lastradaDelVino.db.entity.CommonEntity2;
import com.alreto.android.lastradaDelVino.db.entity.EntityType;
import com.alreto.android.lastradaDelVino.db.entity.ImageEntity2;
import com.alreto.android.lastradaDelVino.db.entity.TrackEntity;
import com.alreto.android.lastradaDelVino.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state: every member is static, and each nested class points at one provider URI from
 * AppProviderContract.
 */
public abstract class DataHelper {

	/**
	 * Sends the whole array in a single resolver call and discards the returned row count; an
	 * empty array is passed through as it is.
	 */
	public static void bulkInsert(Context ctx, Uri uri, ContentValues[] cv) {
		ctx.getContentResolver().bulkInsert(uri, cv);
	}

	/**
	 * Queries on the cellars table, which also carries the category flag columns used by the
	 * search screens.
	 */
	public static class Cellars {
		private static final String SEARCH_DEFAULT_SORT_ORDER = "name ASC";

		public static final Uri CONTENT_URI = AppProviderContract.Tables.Cellars.CONTENT_URI;

		/**
		 * Despite the id parameter name, this matches the company_id column, so the loader returns
		 * the cellar rows whose company_id equals id.
		 */
		public static Loader<Cursor> createGetCellarsByIdCursorLoader(Context context, int id) {
			String selection = "company_id=?";
			String[] selectionArgs = new String[]{Integer.toString(id)};
			return new CursorLoader(context, CONTENT_URI, null, selection, selectionArgs, null);
		}

		/**
		 * Runs synchronously on the caller's thread; the loader variant below builds the same
		 * query and runs it in the background through a CursorLoader.
		 */
		public static Cursor getImagesForCellar(Context context, int cellarId) {
			return Images.getImagesByParentId(context, cellarId, EntityType.CELLAR.typeCode);
		}

		public static Loader<Cursor> createImagesForCellarCursorLoader(Context context, int cellarId) {
			return Images.getImagesByIdCursorLoader(context, cellarId, EntityType.CELLAR.typeCode);
		}
//start-----------------------------search-------------------------------------------------------------

		public static Loader<Cursor> createSearchWineCellarsCursorLoader(Context ctx) {
			return createSearchCursorLoader(ctx, "winery");
		}

		public static Loader<Cursor> createSearchEatCursorLoader(Context ctx) {
			return createSearchCursorLoader(ctx, "eat");
		}

		public static Loader<Cursor> createSearchSleepCursorLoader(Context ctx) {
			return createSearchCursorLoader(ctx, "sleep");
		}

		public static Loader<Cursor> createSearchDirectCursorLoader(Context ctx) {
			return createSearchCursorLoader(ctx, "directsale");
		}

		/**
		 * Each search category is a column that holds 1 for cellars in that category. For example,
		 * orColumn "eat" gives the selection eat=? with the argument "1", sorted by name
		 * ascending.
		 */
		private static Loader<Cursor> createSearchCursorLoader(Context ctx, String orColumn) {
			String selection = orColumn + "=?";
			String[] selectionArgs = new String[]{"1"};
			return new CursorLoader(ctx, CONTENT_URI, null, selection,
					selectionArgs, SEARCH_DEFAULT_SORT_ORDER);
		}

		/**
		 * Free-text search over the description in the current language: an Italian locale
		 * searches description_it, and any other locale searches description_en.
		 */
		public static Cursor customSearchCursor(Context ctx, CharSequence query) {
			String selection;
			if (Utils.isCurrentLocaleItalian()) {
				selection = "description_it LIKE ?";
			} else {
				selection = "description_en LIKE ?";
			}
			// Wrapping the text in % wildcards lets LIKE match it anywhere in the description, so
			// a query of "rosso" becomes the pattern %rosso%, bound as an argument rather than
			// pasted into the SQL.
			String[] selectionArgs = new String[]{"%" + query + "%"};
			return ctx.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, null);
		}

//end-------------------------------------------------------------------------------------------------
	}

	/**
	 * Each image row belongs to a parent through parent_id and source, where source is an
	 * EntityType type code, so parents of different types that share an id keep separate images.
	 */
	public static class Images {

		public static final Uri CONTENT_URI = AppProviderContract.Tables.Images.CONTENT_URI;

		public static Loader<Cursor> createGetImagesLoader(Context ctx, int id, int sourceType) {
			String selection = "parent_id=? AND source=?";
			String[] selectionArgs = new String[]{String.valueOf(id), String.valueOf(sourceType)};

			return new CursorLoader(ctx, Images.CONTENT_URI, null, selection, selectionArgs, null);
		}

		/**
		 * Stamps each image's values with the parent id and source, then inserts the batch in one
		 * call. A null list inserts nothing, and an empty list sends an empty batch. Because the
		 * images table replaces rows with the same big and small URLs, re-syncing the same images
		 * does not duplicate them.
		 */
		public static void syncImages(Context context, int parentId, int imageSource, List<ImageEntity2> entities) {
			List<ContentValues> values = new ArrayList<ContentValues>();

			if (entities != null) {
				for (ImageEntity2 entity : entities) {

					ContentValues cv = entity.toContentValues();
					cv.put("parent_id", parentId);
					cv.put("source", imageSource);
					values.add(cv);
				}

				ContentValues[] arrCv = new ContentValues[values.size()];
				values.toArray(arrCv);

				DataHelper.bulkInsert(context, AppProviderContract.Tables.Images.CONTENT_URI, arrCv);
			}

		}

		/**
		 * Synchronous form of the parent_id and source lookup; getImagesByIdCursorLoader and
		 * createGetImagesLoader build the same selection as loaders.
		 */
		public static Cursor getImagesByParentId(Context context, int parentId, int parentSource) {
			String selection = "parent_id=? AND source=?";
			String[] selectionArgs = new String[]{String.valueOf(parentId), String.valueOf(parentSource)};


			return context.getContentResolver().query(DataHelper.Images.CONTENT_URI, null, selection, selectionArgs, null);
		}

		public static Loader<Cursor> getImagesByIdCursorLoader(Context context, int parentId, int parentSourceType) {
			String selection = "parent_id=? AND source=?";
			String[] selectionArgs = new String[]{String.valueOf(parentId), String.valueOf(parentSourceType)};

			return new CursorLoader(context, CONTENT_URI, null, selection, selectionArgs, null);
		}
	}

	/**
	 * News rows are fetched by their id column, and their images use the NEWS type code as source.
	 */
	public static class News {
		public static final Uri CONTENT_URI = AppProviderContract.Tables.News.CONTENT_URI;

		public static Loader<Cursor> createGetNewsByIdCursorLoader(Context context, int id) {
			String selection = "id=?";
			String[] selectionArgs = new String[]{Integer.toString(id)};
			return new CursorLoader(context, AppProviderContract.Tables.News.CONTENT_URI, null, selection, selectionArgs, null);
		}

		public static Cursor getImagesForNews(Context context, int newsId) {
			return Images.getImagesByParentId(context, newsId, EntityType.NEWS.typeCode);
		}

		public static Loader<Cursor> createImagesForNewsCursorLoader(Context context, int newsId) {
			return Images.getImagesByIdCursorLoader(context, newsId, EntityType.NEWS.typeCode);
		}
	}

	/**
	 * Offers only a synchronous image lookup, using the ROAD type code.
	 */
	public static class Roads {

		public static final Uri CONTENT_URI = AppProviderContract.Tables.Roads.CONTENT_URI;

		public static Cursor getImagesForRoads(Context context, int roadId) {
			return Images.getImagesByParentId(context, roadId, EntityType.ROAD.typeCode);
		}
	}

	public static class Itineraries {

		public static final Uri CONTENT_URI = AppProviderContract.Tables.Itineraries.CONTENT_URI;

		/**
		 * Matches the id column rather than _id, so id must be the itinerary's own id.
		 */
		public static Loader<Cursor> createGetItinerariesByIdCursorLoader(Context context, int id) {
			String selection = "id=?";
			String[] selectionArgs = new String[]{Integer.toString(id)};
			return new CursorLoader(context, AppProviderContract.Tables.Itineraries.CONTENT_URI, null, selection, selectionArgs, null);
		}


		public static Loader<Cursor> createImagesForItineraryCursorLoader(Context context, int itineraryId) {
			return Images.getImagesByIdCursorLoader(context, itineraryId, EntityType.ITINERARY.typeCode);
		}

		public static Cursor getImagesForItineraries(Context context, int itineraryId) {
			return Images.getImagesByParentId(context, itineraryId, EntityType.ITINERARY.typeCode);
		}
	}

	/**
	 * Horse roads keep their images under the HORSE_ROAD type code, apart from plain roads with
	 * the same id.
	 */
	public static class HorseRoads {

		public static final Uri CONTENT_URI = AppProviderContract.Tables.HorseRoads.CONTENT_URI;

		public static Cursor getImagesForHorseRoad(Context context, int horseRoadId) {
			return Images.getImagesByParentId(context, horseRoadId, EntityType.HORSE_ROAD.typeCode);
		}

		public static Loader<Cursor> createGetRoadByIdCursorLoader(Context context, int roadId) {
			String selection = "id=?";
			String[] selectionArgs = new String[]{Integer.toString(roadId)};
			return new CursorLoader(context, AppProviderContract.Tables.HorseRoads.CONTENT_URI, null, selection, selectionArgs, null);
		}

		public static Loader<Cursor> createImagesForRoadCursorLoader(Context context, int roadId) {
			return Images.getImagesByIdCursorLoader(context, roadId, EntityType.HORSE_ROAD.typeCode);
		}
	}

	public static class Offices {

		public static final Uri CONTENT_URI = AppProviderContract.Tables.Offices.CONTENT_URI;

		public static Cursor getImagesForOffice(Context context, int officeId) {
			return Images.getImagesByParentId(context, officeId, EntityType.OFFICE.typeCode);
		}

		/**
		 * Matches the id column rather than _id.
		 */
		public static Loader<Cursor> createGetOfficeByIdCursorLoader(Context context, int id) {
			String selection = "id=?";
			String[] selectionArgs = new String[]{Integer.toString(id)};
			return new CursorLoader(context, AppProviderContract.Tables.Offices.CONTENT_URI, null, selection, selectionArgs, null);
		}

		public static Loader<Cursor> createImagesForOfficeCursorLoader(Context context, int officeId) {
			return Images.getImagesByIdCursorLoader(context, officeId, EntityType.OFFICE.typeCode);
		}
	}

	/**
	 * Park images are stored under the NATURAL_PARK type code.
	 */
	public static class NaturalParks {

		public static final Uri CONTENT_URI = AppProviderContract.Tables.NaturalParks.CONTENT_URI;

		public static Cursor getImagesForNaturalPark(Context context, int naturalParcid) {
			return Images.getImagesByParentId(context, naturalParcid, EntityType.NATURAL_PARK.typeCode);
		}

		public static Loader<Cursor> createGetParkByIdCursorLoader(Context context, int parkId) {
			String selection = "id=?";
			String[] selectionArgs = new String[]{Integer.toString(parkId)};
			return new CursorLoader(context, CONTENT_URI, null, selection, selectionArgs, null);
		}

		public static Loader<Cursor> createImagesForParkCursorLoader(Context context, int parkId) {
			return Images.getImagesByIdCursorLoader(context, parkId, EntityType.NATURAL_PARK.typeCode);
		}
	}

	public static class PointsOfInterest {

		private static final String DEFAULT_ORDER_BY = "ordinalnumber ASC";

		public static final Uri CONTENT_URI = AppProviderContract.Tables.PointsOfInterest.CONTENT_URI;

		private static String SELECT_POI_IN_TRACK_QUERY =  "SELECT %s FROM %s WHERE %s=%d ORDER BY %s ASC";

		public static Cursor getImagesForPointOfInterest(Context context, int pointOfInterestId) {
			return Images.getImagesByParentId(context, pointOfInterestId, EntityType.POINT_OF_INTEREST.typeCode);
		}

		/**
		 * Looks up a point of interest by its id column, reusing the column name from
		 * TrackColumns.
		 */
		public static Loader<Cursor> createGetPoiByIdLoader(Context context, int poiId) {
			String selection = TrackColumns.ID + "=?";
			String[] selectionArgs =new String[] { String.valueOf(poiId) };
			return new CursorLoader(context, CONTENT_URI, null, selection, selectionArgs, null);
		}
	}

	/**
	 * Stores one row per liked id in favourite_id. The favourites table replaces on a duplicate
	 * favourite_id, so liking the same item twice keeps a single row.
	 */
	public static class Favourites {
		public static final Uri CONTENT_URI = AppProviderContract.Tables.Favourites.CONTENT_URI;

		/**
		 * Returns the URI that the provider hands back for the inserted row.
		 */
		public static Uri addLike(Context context, int parentId) {
			ContentValues cv = new ContentValues();
			cv.put("favourite_id", parentId);
			return context.getContentResolver().insert(CONTENT_URI, cv);
		}

		public static void removeLike(Context context, int parentId) {
			String selection = "favourite_id=?";
			String[] selectionArgs = new String[]{Integer.toString(parentId)};
			context.getContentResolver().delete(CONTENT_URI, selection, selectionArgs);
		}

		/**
		 * isLiked is the current state: true removes the like and false adds it, so passing the
		 * state shown on screen flips it.
		 */
		public static void toggleLike(Context context, int parentId, boolean isLiked) {
			if (isLiked) {
				removeLike(context, parentId);
			} else {
				addLike(context, parentId);
			}
		}

		/**
		 * The selection embeds a subquery on the favourites table, so the loader returns the
		 * cellar rows whose company_id matches any stored favourite_id. No arguments are bound.
		 */
		public static Loader<Cursor> createGetLikedProductsLoader(Context context) {
            String selectLikesQuery = String.format("SELECT %s FROM %s", "favourite_id", "favourites");
			return new CursorLoader(context, DataHelper.Cellars.CONTENT_URI, null, "company_id IN(" + selectLikesQuery + ")", null, null);
		}

		/**
		 * Gives a cursor with one row if parentId is liked and no rows otherwise, because
		 * favourite_id is unique.
		 */
		public static Loader<Cursor> createGetLikedLoaderById(Context context, int parentId) {
			String selection = "favourite_id=?";
			String[] selectionArgs = new String[]{Integer.toString(parentId)};
			return new CursorLoader(context, CONTENT_URI, null, selection, selectionArgs, null);
		}
	}

	/**
	 * Sync for the entity kinds built on CommonEntity or CommonEntity2, with EntityType supplying
	 * both the table URI and the image source code.
	 */
	public static class Common {

		/**
		 * For each entity, sets its default image to the first photo URL, collects its row values
		 * and inserts its images right away. The entity rows go in one batch at the end into
		 * type.contentUri. Images are therefore stored before their parents, and a failure partway
		 * through the loop leaves images without parent rows.
		 */
		public static void syncCommonEntity(Context ctx, CommonEntity[] arrEntity, EntityType type) {
			List<ContentValues> cv = new ArrayList<ContentValues>();

			for (CommonEntity entity : arrEntity) {
				entity.setDefaultImage(Utils.Images.getFirstImageUrl(entity.getPhoto()));
				cv.add(entity.toContentValues());
				Images.syncImages(ctx, entity.getID(), type.typeCode, entity.getPhoto());
			}
			ContentValues[] acv = new ContentValues[cv.size()];
			cv.toArray(acv);

			DataHelper.bulkInsert(ctx, type.contentUri, acv);
		}

		/**
		 * Same steps as syncCommonEntity, for CommonEntity2, which exposes its id as a field.
		 */
		public static void syncCommonEntity2(Context ctx, CommonEntity2[] arrEntity, EntityType type) {
			List<ContentValues> values = new ArrayList<ContentValues>();

			for (CommonEntity2 entity : arrEntity) {
				entity.setDefaultImage(Utils.Images.getFirstImageUrl(entity.getPhoto()));
				values.add(entity.toContentValues());
				Images.syncImages(ctx, entity.id, type.typeCode, entity.getPhoto());
			}
			ContentValues[] arrCv = new ContentValues[values.size()];
			values.toArray(arrCv);

			DataHelper.bulkInsert(ctx, type.contentUri, arrCv);
		}

		/**
		 * Passes no selection or sort order, so every row of the type's table is loaded in
		 * provider order.
		 */
		public static Loader<Cursor> createGetAllByTypeCursorLoader(Context ctx, EntityType type) {
			System.out.println();
			return new CursorLoader(ctx, type.contentUri, null, null, null, null);
		}

	}

	/**
	 * Covers two kinds of data. The tracking table holds synced points. Each saved track is one
	 * saved_track_preview row plus ordered saved_track rows for its points.
	 */
	public static class Tracks {

		private static final String DEFAULT_ORDER_BY = "ordinalnumber ASC";

		public static final Uri CONTENT_URI = AppProviderContract.Tables.Tracking.CONTENT_URI;

		/**
		 * The tracking table replaces rows with the same id and type, so re-syncing overwrites
		 * existing rows instead of adding new ones.
		 */
		public static void syncTracking(Context context, TrackEntity[] dataSet) {
			List<ContentValues> cvs = new ArrayList<ContentValues>();
			for (TrackEntity track : dataSet) {
				cvs.add(track.toContentValues());
			}
			ContentValues[] cvsArray = new ContentValues[cvs.size()];
			cvs.toArray(cvsArray);

			DataHelper.bulkInsert(context, CONTENT_URI, cvsArray);
		}

		public static Loader<Cursor> createGetTrackByIdListLoader(Context context, List<Integer> ids) {
			// The ids are joined straight into the SQL text, so [3, 7] gives _id IN (3,7); no
			// arguments are bound.
			String selection = TrackColumns._ID + " IN (" + TextUtils.join(",", ids) + ")";
			return new CursorLoader(context, DataHelper.Tracks.CONTENT_URI, null, selection, null, null);
		}

		/**
		 * Inserts the preview row first because its new row id is needed for the points. That id
		 * is read from the last path segment of the returned URI and written as trackid into every
		 * point row.
		 */
		public static void addTrack(Context context, String trackName, List<TrackEntity> entities) {
			ContentValues cv = new ContentValues();
			cv.put("title", trackName);
			Uri uri = context.getContentResolver().insert(AppProviderContract.Tables.SavedTrackPreview.CONTENT_URI, cv);
			String track_id =  uri.getLastPathSegment();
			ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
			for (TrackEntity trackEntity : entities) {
				ContentValues values = new ContentValues();
				values.put("trackid", track_id);
				values.put("title", trackEntity.getTitle());
				values.put("entityid", trackEntity.getId());
				values.put("glat", trackEntity.getGlat());
				values.put("glon", trackEntity.getGlng());
				// Stores the entity's position in the list: 0 for the first, 1 for the second.
				// Loading sorted by ordinalnumber then returns the points in this order.
				values.put("ordinalnumber", entities.indexOf(trackEntity));
				cvs.add(values);
			}
			DataHelper.bulkInsert(context, AppProviderContract.Tables.SavedTrack.CONTENT_URI, cvs.toArray(new ContentValues[cvs.size()]));
		}

		/**
		 * id is the preview row's _id. Point rows with that trackid are deleted first, then the
		 * preview row itself.
		 */
		public static void removeTrack(Context context, int id) {

			context.getContentResolver().delete(AppProviderContract.Tables.SavedTrack.CONTENT_URI,
					"trackid =?",
					new String[]{String.valueOf(id)});

			context.getContentResolver().delete(AppProviderContract.Tables.SavedTrackPreview.CONTENT_URI,
					"_id =?",
					new String[]{String.valueOf(id)});
		}

		/**
		 * Lists saved tracks by their preview rows only; createGetTrackerByIdLoader fetches the
		 * points of one track.
		 */
		public static Loader<Cursor> createGetAllSavedTracksLoader(Context context) {
			return new CursorLoader(context, AppProviderContract.Tables.SavedTrackPreview.CONTENT_URI, null, null, null, null);
		}

		public static Loader<Cursor> createGetTrackerByIdLoader(Context context, int trackId) {
			String selection = "trackid=?";
			String[] selectionArgs =new String[]{Integer.toString(trackId)};

			// Sorted by ordinalnumber ascending, so points arrive in the order addTrack saved
			// them.
			return new CursorLoader(context, AppProviderContract.Tables.SavedTrack.CONTENT_URI , null, selection, selectionArgs, DEFAULT_ORDER_BY);
		}
	}
}
