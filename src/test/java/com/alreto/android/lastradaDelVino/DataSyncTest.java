/*
 * Checks the app's data layer against the test server. Tests cover sync filling and refilling
 * every table, saved tracks and their points, likes and the notification they send, a cellar's
 * fields through the table, NetworkHelper's results, and the partner apps screen. Each test starts
 * the server, initialises Prefs and keeps the ContentResolver that the count and previewId helpers
 * query; the cellar test changes the JVM's default locale, which restoreLocale resets.
 */
package com.alreto.android.lastradaDelVino;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.util.Pair;
import android.view.View;

import com.alreto.android.lastradaDelVino.db.AppProviderContract;
import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.db.entity.CommonEntity;
import com.alreto.android.lastradaDelVino.db.entity.EntityType;
import com.alreto.android.lastradaDelVino.db.entity.TrackEntity;
import com.alreto.android.lastradaDelVino.sync.helpers.SyncHelper;
import com.alreto.android.lastradaDelVino.sync.io.NetworkContract;
import com.alreto.android.lastradaDelVino.sync.io.NetworkHelper;
import com.alreto.android.lastradaDelVino.ui.activities.MainActivity;
import com.alreto.android.lastradaDelVino.ui.activities.PartnerAppsActivity;
import com.alreto.android.lastradaDelVino.ui.activities.StartActivity;
import com.alreto.android.lastradaDelVino.utils.JsonParser;
import com.alreto.android.lastradaDelVino.vos.Category;
import com.alreto.android.lastradaDelVino.vos.Prefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {

    /**
     * Locale.setDefault changes the whole JVM, so the locale in force when the test instance is
     * built is kept here to be put back after each test.
     */
    private final Locale defaultLocale = Locale.getDefault();
    private ContentResolver resolver;

    @Before
    public void setUp() {
        AppHost.startServer();
        AppHost.initPrefs();
        resolver = AppHost.app().getContentResolver();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void syncFromStartFillsEveryTableAndASecondSyncReplacesRows() {
        // Setting up StartActivity queues the sync's service starts; runStartedServices then runs
        // them before the tables are read.
        Robolectric.buildActivity(StartActivity.class).setup();
        AppHost.runStartedServices();
        assertTablesMatchServer();

        // A second sync must leave the same counts, which shows that rows are replaced, not added
        // again.
        SyncHelper.syncAll(AppHost.app());
        AppHost.runStartedServices();
        assertTablesMatchServer();
    }

    private void assertTablesMatchServer() {
        // Each tracked type gives one Tracks row per item. NEWS and OFFICE are synced but must
        // give none.
        List<EntityType> tracked = Arrays.asList(EntityType.CELLAR, EntityType.ROAD, EntityType.ITINERARY,
                EntityType.HORSE_ROAD, EntityType.NATURAL_PARK, EntityType.POINT_OF_INTEREST);
        EntityType[] synced = {EntityType.CELLAR, EntityType.ROAD, EntityType.NEWS, EntityType.ITINERARY,
                EntityType.HORSE_ROAD, EntityType.NATURAL_PARK, EntityType.POINT_OF_INTEREST, EntityType.OFFICE};
        for (EntityType type : synced) {
            JsonArray items = serverList(type.networkUri);
            // A non-empty server list keeps the count check from passing with 0 on both sides.
            assertTrue(type.name(), items.size() > 0);
            assertEquals(type.name(), items.size(), count(type.contentUri, null));
            for (JsonElement element : items) {
                JsonObject item = element.getAsJsonObject();
                // A cellar is keyed by companyid and every other item by id. Its images are the
                // rows with that parent_id and the type's code as source.
                String id = item.has("companyid") ? item.get("companyid").getAsString() : item.get("id").getAsString();
                assertEquals(type.name() + " " + id + " images", item.getAsJsonArray("photo").size(),
                        count(DataHelper.Images.CONTENT_URI, "parent_id=? AND source=?", id, String.valueOf(type.typeCode)));
            }
            assertEquals(type.name() + " tracking", tracked.contains(type) ? items.size() : 0,
                    count(DataHelper.Tracks.CONTENT_URI, "type=?", String.valueOf(type.typeCode)));
        }
    }

    @Test
    public void savedTrackPointsCarryTheirPreviewIdAndGoWithIt() {
        // Colli's points are given as 302 then 301, so the order check shows that ordinalnumber
        // follows the list order, not the ids.
        DataHelper.Tracks.addTrack(AppHost.app(), "Colli", Arrays.asList(point(302, "45.31"), point(301, "45.32")));
        DataHelper.Tracks.addTrack(AppHost.app(), "Terme", Arrays.asList(point(701, "45.33")));
        String colli = previewId("Colli");
        String terme = previewId("Terme");

        List<String> points = new ArrayList<>();
        try (Cursor cursor = resolver.query(AppProviderContract.Tables.SavedTrack.CONTENT_URI, null,
                "trackid=?", new String[]{colli}, "ordinalnumber ASC")) {
            while (cursor.moveToNext()) {
                points.add(cursor.getString(cursor.getColumnIndexOrThrow("entityid")) + "@"
                        + cursor.getString(cursor.getColumnIndexOrThrow("glat")));
            }
        }
        assertEquals(Arrays.asList("302@45.31", "301@45.32"), points);

        // removeTrack takes the preview's _id as an int. Afterwards only Terme's single point and
        // its one preview remain.
        DataHelper.Tracks.removeTrack(AppHost.app(), Integer.parseInt(colli));
        assertEquals(0, count(AppProviderContract.Tables.SavedTrack.CONTENT_URI, "trackid=?", colli));
        assertEquals(1, count(AppProviderContract.Tables.SavedTrack.CONTENT_URI, "trackid=?", terme));
        assertEquals(1, count(AppProviderContract.Tables.SavedTrackPreview.CONTENT_URI, null));
    }

    @Test
    public void likingTwiceKeepsOneRowTellsTheCellarListAndUnlikingRemovesIt() {
        // An array lets the anonymous observer set a value the test can read. With no handler,
        // onChange runs in the notifying call itself without being posted.
        final boolean[] heard = {false};
        // The observer listens on the cellars URI, not the favourites one, and
        // notifyForDescendants is false, so only a change on exactly that URI is heard.
        resolver.registerContentObserver(DataHelper.Cellars.CONTENT_URI, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                heard[0] = true;
            }
        });
        DataHelper.Favourites.addLike(AppHost.app(), 101);
        // The repeated like of 101 must leave a single row.
        DataHelper.Favourites.addLike(AppHost.app(), 101);
        DataHelper.Favourites.addLike(AppHost.app(), 103);
        assertTrue(heard[0]);
        assertEquals(1, count(DataHelper.Favourites.CONTENT_URI, "favourite_id=?", "101"));

        DataHelper.Favourites.removeLike(AppHost.app(), 101);
        assertEquals(0, count(DataHelper.Favourites.CONTENT_URI, "favourite_id=?", "101"));
        // Only 103's like is left.
        assertEquals(1, count(DataHelper.Favourites.CONTENT_URI, null));
    }

    @Test
    public void cellarKeepsItsFieldsThroughTheTableAndItsDescriptionFollowsTheLanguage() {
        String body = NetworkHelper.request(NetworkHelper.Method.GET, NetworkContract.Cellars.URI, null);
        for (CommonEntity parsed : JsonParser.parseJson(body, CommonEntity[].class)) {
            parsed.setEntityType(EntityType.CELLAR);
            // inserted twice: the second insert replaces the row of the same company_id
            resolver.insert(DataHelper.Cellars.CONTENT_URI, parsed.toContentValues());
            resolver.insert(DataHelper.Cellars.CONTENT_URI, parsed.toContentValues());
        }
        JsonArray server = JsonParser.parseJson(body, JsonArray.class);
        List<CommonEntity> rows;
        // Index 2 of the server list and of the rows is compared, which only holds while the
        // server lists cellars in the same ascending company_id order.
        try (Cursor cursor = resolver.query(DataHelper.Cellars.CONTENT_URI, null, null, null, "company_id ASC")) {
            rows = CommonEntity.parseToList(cursor);
        }
        assertEquals(server.size(), rows.size());

        // 103 is the one with a booking page
        JsonObject expected = server.get(2).getAsJsonObject();
        CommonEntity cellar = rows.get(2);
        assertEquals(expected.get("companyid").getAsInt(), cellar.getID());
        assertEquals(expected.get("name").getAsString(), cellar.getName());
        assertEquals(expected.get("address").getAsString(), cellar.getAddress());
        assertEquals(expected.get("city").getAsString(), cellar.getCity());
        assertEquals(expected.get("zip").getAsString(), cellar.getZip());
        assertEquals(expected.get("phone").getAsString(), cellar.getPhone());
        assertEquals(expected.get("booking").getAsString(), cellar.getBooking());
        // A delta of 0 requires the stored coordinates to match exactly.
        assertEquals(expected.get("latitude").getAsDouble(), cellar.getCoordinates().latitude, 0);
        assertEquals(expected.get("longitude").getAsDouble(), cellar.getCoordinates().longitude, 0);
        // getDescription picks the text by the default locale at each call, so the same row gives
        // the Italian and then the English description.
        Locale.setDefault(Locale.ITALIAN);
        assertEquals(expected.get("description_it").getAsString(), cellar.getDescription());
        Locale.setDefault(Locale.ENGLISH);
        assertEquals(expected.get("description_en").getAsString(), cellar.getDescription());

        // 101 is a winery with direct sale: the first flag wins
        List<Integer> tags = new ArrayList<>();
        for (CommonEntity row : rows) {
            tags.add(row.getTag());
        }
        // One category key per row, in company_id order.
        assertEquals(Arrays.asList(Category.WINE_CELLARS.key, Category.EAT.key, Category.SLEEP.key,
                Category.LOCAL_PRODUCTS.key), tags);
    }

    @Test
    public void networkHelperPostsAndGivesNoBodyForMissingOrUnreachableServer() throws Exception {
        // A POST with the lang parameter returns the three partner apps.
        String posted = NetworkHelper.request(NetworkHelper.Method.POST, NetworkContract.PartnerApps.URI,
                Arrays.asList(Pair.create("lang", "it")));
        assertEquals(3, JsonParser.parseJson(posted, JsonArray.class).size());

        // A path the server does not have gives an empty string, while a server that cannot be
        // reached gives null.
        assertEquals("", NetworkHelper.request(NetworkHelper.Method.GET,
                Uri.parse(NetworkContract.BASE_URL + "api/missing.ashx"), null));
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertNull(NetworkHelper.request(NetworkHelper.Method.GET,
                Uri.parse("http://127.0.0.1:" + closedPort + "/api/strutture.ashx"), null));
    }

    @Test
    public void partnerAppsListsTheServersAppsAndOpensTheStoreLink() {
        Prefs.SHOW_HELP.save(false);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu click only queues the intent; followNextActivity then opens PartnerAppsActivity
        // from it.
        shadowOf(main).clickMenuItem(R.id.action_suggested_apps);
        final Activity partners = AppHost.followNextActivity();
        assertTrue(partners instanceof PartnerAppsActivity);
        // The list fills in the background, so the test waits until the third name is shown.
        assertTrue(AppHost.waitFor(() -> AppHost.findByText(partners.getWindow().getDecorView(), "Terme Euganee") != null));
        List<String> texts = AppHost.visibleTexts(partners);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Colli Euganei Trekking", "Ville Venete Guida", "Terme Euganee")));

        // The name's parent is taken as its row, which holds the store link image.
        View row = (View) AppHost.findByText(partners.getWindow().getDecorView(), "Ville Venete Guida").getParent();
        assertTrue(row.findViewById(R.id.image_link_view).performClick());
        Intent store = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=it.example.villevenete.guida", store.getDataString());
    }

    private static JsonArray serverList(Uri networkUri) {
        return JsonParser.parseJson(NetworkHelper.request(NetworkHelper.Method.GET, networkUri, null), JsonArray.class);
    }

    /**
     * Builds an ITINERARY point with a fixed longitude of 11.7; only the id, title and latitude
     * differ between points.
     */
    private static TrackEntity point(int id, String glat) {
        TrackEntity point = new TrackEntity(EntityType.ITINERARY);
        point.setId(id);
        point.setTitle("Tappa " + id);
        point.setGlat(glat);
        point.setGlng("11.7");
        return point;
    }

    private String previewId(String title) {
        try (Cursor cursor = resolver.query(AppProviderContract.Tables.SavedTrackPreview.CONTENT_URI, null,
                "title=?", new String[]{title}, null)) {
            assertTrue(title, cursor.moveToFirst());
            // The _id is returned as a string so it can go straight into selection arguments.
            return cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        }
    }

    private int count(Uri uri, String selection, String... args) {
        // No arguments become null rather than an empty array, for the selections that have no
        // placeholders.
        try (Cursor cursor = resolver.query(uri, null, selection, args.length == 0 ? null : args, null)) {
            return cursor.getCount();
        }
    }
}
