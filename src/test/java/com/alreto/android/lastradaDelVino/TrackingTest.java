/*
 * Robolectric tests of tracks, reached from position 6 of MainActivity's navigation drawer.
 * Tapping list entries toggles their selection, and the selection survives changes of the category
 * spinner. The fab hands the picked points to TrackBeforeSavingActivity, where they are reordered
 * by drag, removed and saved under a name through a dialog. A saved track opens
 * TrackingMapActivity on the GoogleMap stub, where the markers, the polyline colour and the logged
 * directions request are checked. setUp syncs the data and saves SHOW_HELP as false, so
 * MainActivity opens without the help screen. The private helpers read state back from the views
 * on screen.
 */
package com.alreto.android.lastradaDelVino;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.db.entity.TrackEntity;
import com.alreto.android.lastradaDelVino.ui.activities.MainActivity;
import com.alreto.android.lastradaDelVino.ui.activities.TrackBeforeSavingActivity;
import com.alreto.android.lastradaDelVino.ui.activities.TrackingMapActivity;
import com.alreto.android.lastradaDelVino.ui.fragments.NavigationDrawerFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.TrackingMapFragment;
import com.alreto.android.lastradaDelVino.vos.Prefs;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tracking: picking points on the track list, ordering and trimming them, saving them under a
 * name, and the saved track's route map.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * Exact titles of synced entries. The tests find rows, taps and points by these strings.
     */
    private static final String VO = "Cantina Colli di Vò";
    private static final String CECILIA = "Agriturismo Monte Cecilia";
    private static final String PARK = "Parco Regionale dei Colli Euganei";
    private static final String ROAD = "Strada dei Vini del Fior d'Arancio";

    /**
     * Set by openTracks. tap, choose, activated and savedTracks all read it, so openTracks must
     * run before them.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppHost.sync();
        Prefs.SHOW_HELP.save(false);
    }

    @Test
    public void pointsPickedAcrossCategoriesGoOnToSaving() throws ReflectiveOperationException {
        openTracks();
        tap(VO);
        tap(CECILIA);
        tap(VO);
        // Trace: VO on, CECILIA on, then VO off again, so of the rows VO and CECILIA only the
        // second is activated.
        assertEquals(Arrays.asList(false, true), activated());
        tap(VO);
        assertEquals(Arrays.asList(true, true), activated());
        choose(R.string.track_category_natural_parks);
        assertEquals(Arrays.asList(PARK, "Giardino Monumentale di Valsanzibio"), rows(main));
        // Neither park is picked yet, so both rows start unactivated.
        assertEquals(Arrays.asList(false, false), activated());
        // the filter's work, done on its own thread, leaves the list being shown alone
        RecyclerView.Adapter<?> shown = ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter();
        int parks = shown.getItemCount();
        // performFiltering is protected, hence the reflection. Calling it on the test thread with
        // the cellars label runs only the filtering step.
        Method work = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        work.setAccessible(true);
        work.invoke(((Filterable) shown).getFilter(), main.getString(R.string.track_category_cellars));
        assertEquals(parks, shown.getItemCount());
        tap(PARK);
        assertEquals(Arrays.asList(true, false), activated());
        choose(R.string.track_category_all);
        assertEquals(Arrays.asList(VO, CECILIA), rows(main));
        // Both picks made under all are still activated after the round trip through the parks
        // category.
        assertEquals(Arrays.asList(true, true), activated());

        main.findViewById(R.id.fab).performClick();
        Activity next = AppHost.open(shadowOf(main).getNextStartedActivityForResult().intent);
        assertEquals(TrackBeforeSavingActivity.class, next.getClass());
        // All three picks reach the saving screen. VO stays first although it was picked again
        // after CECILIA.
        assertEquals(Arrays.asList(VO, CECILIA, PARK), rows(next));
    }

    @Test
    public void dragReordersThePointsAndRemoveDropsOne() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (TrackEntity point : points(VO, CECILIA, PARK)) {
            ids.add(point.get_id());
        }
        Activity screen = AppHost.open(TrackBeforeSavingActivity.createStartIntent(AppHost.app(), ids));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // A long click starts the drag, and the dragged row is hidden while it moves.
        assertTrue(list.getChildAt(0).performLongClick());
        AppHost.settle();
        assertEquals(View.INVISIBLE, list.getChildAt(0).getVisibility());
        View target = list.getChildAt(2);
        drag(list, DragEvent.ACTION_DRAG_STARTED, 0, 0);
        // The location is the centre of the third row, which moves the first point to the end.
        drag(list, DragEvent.ACTION_DRAG_LOCATION, target.getX() + target.getWidth() / 2f, target.getY() + target.getHeight() / 2f);
        drag(list, DragEvent.ACTION_DRAG_ENDED, 0, 0);
        AppHost.settle();
        // Trace: VO leaves index 0 for index 2, leaving CECILIA, PARK, VO, and its row is visible
        // again once the drag ends.
        assertEquals(Arrays.asList(CECILIA, PARK, VO), rows(screen));
        assertEquals(View.VISIBLE, list.getChildAt(2).getVisibility());

        // The remove button of the middle row drops PARK, leaving CECILIA, VO.
        list.getChildAt(1).findViewById(R.id.remove).performClick();
        AppHost.settle();
        assertEquals(Arrays.asList(CECILIA, VO), rows(screen));
    }

    @Test
    public void savingNamesTheTrackAndClearsTheSelection() {
        openTracks();
        tap(VO);
        tap(CECILIA);
        main.findViewById(R.id.fab).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity screen = AppHost.open(request);
        screen.findViewById(R.id.fab).performClick();
        // The negative button only closes the name dialog, so the screen stays open.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Wine tour");
        dialog.findViewById(R.id.positive).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Robolectric does not route results between activities, so the saving screen's result is
        // handed to main by hand.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertTrue(AppHost.waitFor(() -> savedTracks().equals(Collections.singletonList("Wine tour"))));
        // Saving clears the selection on the track list.
        assertEquals(Arrays.asList(false, false), activated());
    }

    @Test
    public void savedTrackShowsItsRouteThroughThePointsInSavedOrder() {
        List<TrackEntity> points = points(PARK, VO, ROAD, CECILIA);
        DataHelper.Tracks.addTrack(AppHost.app(), "Wine tour", points);
        openTracks();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The directions request is read from what is printed to System.out. The finally block
        // restores the stream even if the tap or the map fails.
        System.setOut(new PrintStream(log, true));
        GoogleMap map;
        try {
            tap("Wine tour");
            map = map(AppHost.followNextActivity());
        } finally {
            System.setOut(out);
        }
        List<String> titles = new ArrayList<>();
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        int last = -1;
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
            // Each marker must lie later on the route than the one before. The first must be on it
            // at all, since an indexOf of -1 is not above the starting -1.
            assertTrue(marker.getTitle(), route.indexOf(marker.getPosition()) > last);
            last = route.indexOf(marker.getPosition());
        }
        assertEquals(Arrays.asList(PARK, VO, ROAD, CECILIA), titles);
        assertEquals(Color.RED, map.getPolylines().get(0).getColor());
        // Takes the query text after directions/json? up to the first whitespace.
        String query = log.toString().split("directions/json\\?")[1].split("\\s")[0];
        String request = URLDecoder.decode(query, StandardCharsets.UTF_8);
        assertTrue(request, request.startsWith("origin=" + at(points.get(0)) + "&destination=" + at(points.get(3)) + "&"));
        // The first point is the origin and the last is the destination. The two in between are
        // waypoints, in saved order, joined by a bar.
        assertTrue(request, request.endsWith("&waypoints=" + at(points.get(1)) + "|" + at(points.get(2))));
    }

    @Test
    public void eachModeTappedRedrawsTheRouteAndIsTheOnlyCheckedButtonInSight() {
        DataHelper.Tracks.addTrack(AppHost.app(), "Wine tour", points(VO, CECILIA));
        openTracks();
        tap("Wine tour");
        Activity screen = AppHost.followNextActivity();
        final GoogleMap map = map(screen);
        // Each row pairs a mode's button label with the route colour it should draw. Driving comes
        // last and is red, like the default route in the previous test.
        int[][] modes = {{R.string.transit, Color.GREEN}, {R.string.walking, Color.BLUE}, {R.string.driving, Color.RED}};
        for (int[] mode : modes) {
            String text = screen.getString(mode[0]);
            // the activity and its map fragment share a layout: the tap reaches the buttons on top
            assertTrue(text, AppHost.tap(screen, text));
            // Exactly one polyline in the new colour shows that the old route was removed, not
            // drawn over.
            assertTrue(text, AppHost.waitFor(() -> map.getPolylines().size() == 1
                    && map.getPolylines().get(0).getColor() == mode[1]));
            // Only the tapped mode's button counts as checked among those not covered.
            assertEquals(Collections.singletonList(text), checkedInSight(screen));
        }
    }

    @Test
    public void longTapDeletesTheSavedTrackTapped() {
        DataHelper.Tracks.addTrack(AppHost.app(), "Tour A", points(VO, CECILIA));
        DataHelper.Tracks.addTrack(AppHost.app(), "Tour B", points(PARK, ROAD));
        openTracks();
        AppHost.waitFor(() -> savedTracks().size() == 2);
        ListView saved = (ListView) main.findViewById(R.id.listview);
        View row = AppHost.findByText(saved, "Tour B");
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        saved.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for 2 s before the up event, sent at time 2000, makes the press a long click
        // rather than a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        saved.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(AppHost.waitFor(() -> savedTracks().equals(Collections.singletonList("Tour A"))));
        // No activity was started, so the long tap deletes without also opening the map.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private void openTracks() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle();
        ListView rows = (ListView) ((NavigationDrawerFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer)).getView();
        // Clicks the drawer row at position 6 with id 6.
        rows.performItemClick(rows.getChildAt(6), 6, 6);
        // The rows fill asynchronously, so the test waits until at least one is laid out.
        assertTrue(AppHost.waitFor(() -> rows(main).size() > 0));
    }

    private void tap(String text) {
        // Waits for the text to appear. A timeout is not checked here, since the assert below
        // fails anyway.
        AppHost.waitFor(() -> AppHost.findByText(main.getWindow().getDecorView(), text) != null);
        assertTrue(text, AppHost.tap(main, text));
    }

    private void choose(int category) {
        Spinner spinner = (Spinner) main.findViewById(R.id.category_spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            // A label found in no position leaves the spinner unchanged, with no failure.
            if (main.getString(category).equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        AppHost.settle();
    }

    private static List<String> rows(Activity screen) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // Only the children laid out now are read, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private List<Boolean> activated() {
        List<Boolean> activated = new ArrayList<>();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            activated.add(list.getChildAt(i).isActivated());
        }
        return activated;
    }

    private List<String> savedTracks() {
        List<String> titles = new ArrayList<>();
        ListView saved = (ListView) main.findViewById(R.id.listview);
        for (int i = 0; i < saved.getChildCount(); i++) {
            // Each row is cast to TextView, so a row of any other view fails here.
            titles.add(((TextView) saved.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /**
     * The synced tracking entries with these titles, in this order.
     */
    private static List<TrackEntity> points(String... titles) {
        List<TrackEntity> points = new ArrayList<>();
        try (Cursor cursor = AppHost.app().getContentResolver().query(DataHelper.Tracks.CONTENT_URI, null, null, null, null)) {
            List<TrackEntity> all = TrackEntity.parseToList(cursor);
            // The outer loop over the titles keeps the caller's order. An unknown title adds
            // nothing, and duplicate titles in the data add every match.
            for (String title : titles) {
                for (TrackEntity point : all) {
                    if (point.getTitle().equals(title)) {
                        points.add(point);
                    }
                }
            }
        }
        return points;
    }

    private static String at(TrackEntity point) {
        // Latitude and longitude joined by a comma, as they appear in the logged directions
        // request.
        return point.getGlat() + "," + point.getGlng();
    }

    /**
     * The map of an opened TrackingMapActivity once its route is drawn.
     */
    private static GoogleMap map(Activity screen) {
        assertEquals(TrackingMapActivity.class, screen.getClass());
        final GoogleMap map = ((TrackingMapFragment) ((TrackingMapActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.map_container)).getMap();
        // The map counts as drawn once it has exactly one polyline.
        assertTrue(AppHost.waitFor(() -> map.getPolylines().size() == 1));
        return map;
    }

    private static void drag(View list, int action, float x, float y) {
        // Robolectric's builder makes the DragEvent at the given x and y, which the list
        // dispatches to its drag handling.
        list.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).build());
    }

    /**
     * The checked buttons a person sees: those that no view with an opaque background drawn after
     * them covers.
     */
    private static List<String> checkedInSight(Activity screen) {
        List<View> drawn = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), drawn);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < drawn.size(); i++) {
            if (drawn.get(i) instanceof RadioButton && ((RadioButton) drawn.get(i)).isChecked() && !covered(drawn, i)) {
                seen.add(((RadioButton) drawn.get(i)).getText().toString());
            }
        }
        return seen;
    }

    private static boolean covered(List<View> drawn, int i) {
        Rect button = new Rect(), above = new Rect();
        drawn.get(i).getGlobalVisibleRect(button);
        // Only views later in drawing order can cover the button. A view must be opaque and hold
        // the button's whole visible rectangle, so partial overlap does not count.
        // getGlobalVisibleRect is false for a view with nothing visible.
        for (View view : drawn.subList(i + 1, drawn.size())) {
            if (view.getBackground() != null && view.getBackground().getOpacity() == PixelFormat.OPAQUE
                    && view.getGlobalVisibleRect(above) && above.contains(button)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The shown views in the order they are drawn.
     */
    private static void collect(View view, List<View> drawn) {
        // Depth-first, parent before children, in child index order; this ignores custom drawing
        // order and elevation. A view that is not shown is skipped with its whole subtree.
        if (view.isShown()) {
            drawn.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), drawn);
            }
        }
    }
}
