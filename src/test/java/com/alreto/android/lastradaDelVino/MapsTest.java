/*
 * Checks the app's maps after a full sync against the test server. It covers the search map's
 * markers and sliding panel, the pages that learn more opens, markers coming back after a detail
 * page, a cellar's own map, the nearby map filtered by a known location, and parsing a directions
 * reply. Marker sets are compared as sorted "lat,lng" strings from positions, markerAt picks a
 * marker by exact position, and slide drives the panel's animation.
 */
package com.alreto.android.lastradaDelVino;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.social.publisher.PublishersStorage;
import com.alreto.android.lastradaDelVino.sync.io.NetworkContract;
import com.alreto.android.lastradaDelVino.sync.io.NetworkHelper;
import com.alreto.android.lastradaDelVino.ui.activities.CellarDetailsActivity;
import com.alreto.android.lastradaDelVino.ui.activities.MainActivity;
import com.alreto.android.lastradaDelVino.ui.activities.PoiDetailsActivity;
import com.alreto.android.lastradaDelVino.ui.fragments.NavigationDrawerFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.NearbyFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.SearchByCellarFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.SingleItemMapFragment;
import com.alreto.android.lastradaDelVino.utils.CustomActionProvider;
import com.alreto.android.lastradaDelVino.utils.maps2.tracking.Utils;
import com.alreto.android.lastradaDelVino.vos.Category;
import com.alreto.android.lastradaDelVino.vos.Prefs;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    // the synced cellars, points of interest and roads (a road starts at Casa del Petrarca)
    private static final List<String> CELLARS_AND_POIS = Arrays.asList("45.2471,11.7115", "45.2696,11.7168",
            "45.2928,11.7661", "45.3286,11.6411", "45.3353,11.7219", "45.3378,11.7352", "45.3617,11.7311", "45.3685,11.6632");
    /**
     * ALL is CELLARS_AND_POIS plus the road positions, sorted as positions() sorts and keeping the
     * repeated position, so a missing or doubled marker changes it.
     */
    private static final List<String> ALL = Arrays.asList("45.2471,11.7115", "45.2696,11.7168", "45.2696,11.7168",
            "45.2761,11.6603", "45.2928,11.7661", "45.3286,11.6411", "45.3353,11.7219", "45.3378,11.7352",
            "45.3502,11.6712", "45.3617,11.7311", "45.3685,11.6632");

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // Every test starts from a full sync; help is then turned off.
        AppHost.sync();
        Prefs.SHOW_HELP.save(false);
    }

    @Test
    public void searchMapShowsTheSyncedPlacesAndATappedOneFillsThePanel() {
        openMain();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        GoogleMap map = searchMap().getMap();
        // The waitFor result is not checked here; the assertEquals after it shows the actual list
        // if markers never match.
        AppHost.waitFor(() -> positions(map).equals(ALL));
        assertEquals(ALL, positions(map));

        View screen = searchMap().getView();
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) screen.findViewById(R.id.sliding_layout);
        // The tapped marker is the cellar with id 101, as the details intent checked below shows.
        assertTrue(map.clickMarker(markerAt(map, new LatLng(45.3286, 11.6411))));
        // Each change to the panel is followed by slide, since only drawing moves it.
        slide(panel);
        assertFalse(panel.isPanelHidden());
        assertEquals("Cantina Colli di Vò", text(screen, R.id.sliding_panel_title));
        assertEquals("Via Monte Venda 12, 35030, Vò", text(screen, R.id.sliding_panel_address));
        assertTrue(text(screen, R.id.sliding_panel_description).startsWith("Family winery at the foot of Monte Venda."));
        assertTrue(screen.findViewById(R.id.learn_more_view).performClick());
        Intent details = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(CellarDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(101, details.getIntExtra(CellarDetailsActivity.EXTRA_CELLAR_ID, -1));

        // A tap on the map away from any marker hides the panel again.
        map.clickMap(new LatLng(45.3, 11.7));
        slide(panel);
        assertTrue(panel.isPanelHidden());
    }

    @Test
    public void learnMoreOpensAPointOfInterestOnItsOwnPageAndARoadOnACellarPageThatCannotBeLiked() {
        openMain();
        GoogleMap map = searchMap().getMap();
        assertTrue(AppHost.waitFor(() -> positions(map).equals(ALL)));
        View learnMore = searchMap().getView().findViewById(R.id.learn_more_view);
        // This position is a point of interest, so learn more opens PoiDetailsActivity.
        assertTrue(map.clickMarker(markerAt(map, new LatLng(45.2928, 11.7661))));
        assertTrue(learnMore.performClick());
        Activity poi = AppHost.followNextActivity();
        assertEquals(PoiDetailsActivity.class, poi.getClass());
        // The title is set only once the point has loaded, so it is waited for.
        assertTrue(AppHost.waitFor(() -> "Castello del Catajo".contentEquals(poi.getTitle())));
        assertTrue(AppHost.visibleTexts(poi).toString(), AppHost.visibleTexts(poi).stream().anyMatch(text -> text.startsWith("Grandiosa residenza degli Obizzi")));

        // a road has no page of its own: the cellar page finds no cellar and offers nothing to like
        assertTrue(map.clickMarker(markerAt(map, new LatLng(45.3502, 11.6712))));
        assertTrue(learnMore.performClick());
        Activity road = AppHost.followNextActivity();
        assertEquals(CellarDetailsActivity.class, road.getClass());
        View like = road.findViewById(R.id.fab);
        like.performClick();
        ((CustomActionProvider.Callback) road).onSocialSelected(new PublishersStorage(road).getFacebookPublisher());
        AppHost.settle();
        assertFalse(like.isShown());
        try (Cursor liked = road.getContentResolver().query(DataHelper.Favourites.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, liked.getCount());
        }
    }

    @Test
    public void searchMapKeepsEveryPlaceWhenComingBackFromLikingACellar() {
        openMain();
        GoogleMap map = searchMap().getMap();
        assertTrue(AppHost.waitFor(() -> positions(map).equals(ALL)));
        // A copy of the markers is kept so the test can tell when all of them have been replaced.
        List<Marker> before = new ArrayList<>(map.getMarkers());

        // Pausing and stopping main stands for the detail page covering it.
        controller.pause().stop();
        Activity details = AppHost.open(CellarDetailsActivity.createStartIntent(AppHost.app(), 101));
        // The like button becomes clickable only once the cellar has loaded.
        assertTrue(AppHost.waitFor(() -> details.findViewById(R.id.fab).isClickable()));
        assertTrue(details.findViewById(R.id.fab).performClick());
        controller.restart().resume();
        // the places are loaded and drawn again
        AppHost.waitFor(() -> Collections.disjoint(map.getMarkers(), before));
        assertEquals(ALL, positions(map));
    }

    @Test
    public void searchMapShowsTheOtherPlacesWhenNoRoadsAreSynced() {
        // With the roads deleted before main opens, the expected markers lose the road positions.
        AppHost.app().getContentResolver().delete(DataHelper.Roads.CONTENT_URI, null, null);
        openMain();
        GoogleMap map = searchMap().getMap();
        AppHost.waitFor(() -> positions(map).equals(CELLARS_AND_POIS));
        assertEquals(CELLARS_AND_POIS, positions(map));
    }

    @Test
    public void cellarMapPageMarksTheCellar() {
        FragmentActivity details = (FragmentActivity) AppHost.open(CellarDetailsActivity.createStartIntent(AppHost.app(), 103));
        // The tab is found by its text "Map" and tapped as a finger would.
        assertTrue(AppHost.tap(details, "Map"));
        Fragment page = details.getSupportFragmentManager().findFragmentById(R.id.fragments_frame);
        assertEquals(SingleItemMapFragment.class, page.getClass());
        GoogleMap map = ((SupportMapFragment) page).getMap();
        // Markers are added after the fragment loads, so the test waits for the first one.
        AppHost.waitFor(() -> !map.getMarkers().isEmpty());
        assertEquals(Collections.singletonList("45.3378,11.7352"), positions(map));
    }

    @Test
    public void nearbyShowsThePlacesWithinReachOfTheKnownLocationOnly() {
        openMain();
        // Item 4 of the drawer opens NearbyFragment. With no known location, its map has no
        // markers.
        drawer().selectItem(4);
        AppHost.settle();
        assertEquals(NearbyFragment.class, content().getClass());
        assertEquals(Collections.emptyList(), positions(((SupportMapFragment) content()).getMap()));

        // about 12 km north of the hills: Monte Cecilia, the southern roads, Petrarca and Catajo are
        // over 20 km away
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.48);
        here.setLongitude(11.65);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The item is selected again after the location is set so the fragment reads it afresh.
        // The expected list includes the user's own position at 45.48,11.65.
        drawer().selectItem(4);
        AppHost.settle();
        GoogleMap map = ((SupportMapFragment) content()).getMap();
        List<String> near = Arrays.asList("45.3286,11.6411", "45.3353,11.7219", "45.3378,11.7352", "45.3502,11.6712",
                "45.3617,11.7311", "45.3685,11.6632", "45.48,11.65");
        AppHost.waitFor(() -> positions(map).equals(near));
        assertEquals(near, positions(map));
        // The user's marker is told apart from the places by its icon resource.
        assertEquals(Category.CURRENT_USER.marker, markerAt(map, new LatLng(45.48, 11.65)).getIcon().getResourceId());
    }

    @Test
    public void directionsReplyGivesThePointsOfEveryLegInOrder() {
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(Pair.create("origin", "45.3286,11.6411"));
        params.add(Pair.create("destination", "45.2471,11.7115"));
        // One waypoint splits the route into two legs: origin to waypoint, then waypoint to
        // destination.
        params.add(Pair.create("waypoints", "45.3378,11.7352"));
        params.add(Pair.create("mode", "driving"));
        String reply = NetworkHelper.request(NetworkHelper.Method.GET, NetworkContract.Google.Directions.URI, params);
        List<LatLng> points = Utils.parseResponse(reply);
        // two legs of two steps, each step's line with its two ends and three points between
        assertEquals(20, points.size());
        assertEquals(new LatLng(45.3286, 11.6411), points.get(0));
        assertEquals(new LatLng(45.32622, 11.65321), points.get(1));
        // Indexes 9 and 10 are both the waypoint, because parseResponse keeps both the end of one
        // leg and the start of the next.
        assertEquals(new LatLng(45.3378, 11.7352), points.get(9));
        assertEquals(new LatLng(45.3378, 11.7352), points.get(10));
        assertEquals(new LatLng(45.2471, 11.7115), points.get(19));

        // An empty reply and a null reply both give an empty list.
        assertEquals(Collections.emptyList(), Utils.parseResponse(""));
        assertEquals(Collections.emptyList(), Utils.parseResponse(null));
    }

    private void openMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        AppHost.settle();
    }

    private Fragment content() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private NavigationDrawerFragment drawer() {
        return (NavigationDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
    }

    /**
     * The search screen's map tab.
     */
    private SearchByCellarFragment searchMap() {
        // The search screen's tabs are child fragments of the content fragment, so they are looked
        // for in its child manager.
        for (Fragment page : content().getChildFragmentManager().getFragments()) {
            if (page instanceof SearchByCellarFragment) {
                return (SearchByCellarFragment) page;
            }
        }
        throw new AssertionError("no map tab");
    }

    /**
     * Lets the sliding panel's slide run to its end: it moves when drawn, which Robolectric does
     * not do by itself.
     */
    private static void slide(SlidingUpPanelLayout panel) {
        // Three one-second steps of the looper clock, each followed by computeScroll, are enough
        // for the slide to finish.
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            panel.computeScroll();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Marker markerAt(GoogleMap map, LatLng position) {
        for (Marker marker : map.getMarkers()) {
            // LatLng equality compares the doubles exactly, so the position must be given as
            // stored.
            if (marker.getPosition().equals(position)) {
                return marker;
            }
        }
        throw new AssertionError("no marker at " + position);
    }

    private static List<String> positions(GoogleMap map) {
        List<String> positions = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // Each position is written with Double's own text form, for example "45.3286,11.6411".
            positions.add(marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        // Sorting makes the comparison ignore the order in which markers were added.
        Collections.sort(positions);
        return positions;
    }
}
