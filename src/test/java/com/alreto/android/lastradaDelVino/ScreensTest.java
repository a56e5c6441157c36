/*
 * Drives MainActivity under Robolectric through its drawer, options menu, search categories, free
 * search, list and details screens. It checks what a person would see: the fragment in the content
 * frame, action bar titles, card titles, texts on screen and the intents that get started. Each
 * test builds a fresh MainActivity with openMain, which stores the controller and activity in
 * fields. follow and back use those fields to stop main under a details screen and bring it back.
 * Many expected titles and texts are read from JSON files under stubs/server/data, so they change
 * whenever those files change. Lists are read through cards(), which idles the main looper before
 * walking the view tree, so list checks are usually wrapped in AppHost.waitFor polls.
 */
package com.alreto.android.lastradaDelVino;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.db.entity.*;
import com.alreto.android.lastradaDelVino.ui.activities.*;
import com.alreto.android.lastradaDelVino.ui.fragments.*;
import com.alreto.android.lastradaDelVino.vos.Prefs;
import com.google.gson.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.*;
import java.time.Duration;
import java.util.*;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h1000dp") // tall enough to lay out every card of the longest list
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Replaced on every openMain and used by follow, back and recreate to move main through its
     * lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Runs before any activity is built, so every test starts after AppHost.sync with SHOW_HELP
     * saved as false.
     */
    @Before
    public void setUp() {
        AppHost.sync();
        Prefs.SHOW_HELP.save(false);
    }

    /**
     * Each drawer row must put its fragment in the content frame and its title in the action bar,
     * even after a rotation-style recreate.
     */
    @Test
    public void drawerRowsOpenTheirScreens() {
        openMain();
        ListView rows = (ListView) drawer().getView();
        // screens and titles are parallel by drawer position, e.g. position 5 expects
        // FavouritesFragment with the title "Favourites".
        Class<?>[] screens = {SearchFragment.class, ItinerariesFragment.class, NewsFragment.class,
                OfficesFragment.class, NearbyFragment.class, FavouritesFragment.class, TrackListFragment.class};
        String[] titles = {"Search", "Itineraries", "News", "Offices", "Nearby", "Favourites", "Tracking"};
        // Walks from the last row to the first, so the drawer ends on row 0, Search, whose view is
        // then reused below.
        for (int i = screens.length - 1; i >= 0; i--) {
            // Position and id are both i; settle follows so the fragment transaction has run
            // before the checks.
            rows.performItemClick(rows.getChildAt(i), i, i);
            AppHost.settle();
            assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
            assertEquals(titles[i], main.getSupportActionBar().getTitle().toString());
        }
        // a recycled row shows the title of the row it is given for
        View row = rows.getAdapter().getView(6, rows.getChildAt(0), rows);
        assertEquals("Tracking", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // recreated, as on a rotation, the screen keeps what it showed
        drawer().selectItem(1);
        // recreate replaces the activity instance, so main is read again from the controller
        // before use.
        controller.recreate();
        main = controller.get();
        AppHost.settle();
        assertEquals(ItinerariesFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
    }

    /**
     * Each menu item must open its own activity class with its content; exit must start the home
     * screen and finish main.
     */
    @Test
    public void optionsMenuOpensItsScreensAndExits() {
        openMain();
        Activity info = openFromMenu(R.id.action_information, InfoActivity.class);
        assertTrue(AppHost.visibleTexts(info).contains(info.getString(R.string.information_text)));
        List<String> settings = AppHost.visibleTexts(openFromMenu(R.id.action_settings, SettingsActivity.class));
        assertTrue(settings.toString(), settings.containsAll(asList("Start screen", "Facebook", "Twitter")));
        Activity apps = openFromMenu(R.id.action_suggested_apps, PartnerAppsActivity.class);
        // The partner app names arrive later than the first layout, so the text is polled for
        // rather than read once.
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(apps).contains("Terme Euganee")));
        Activity help = openFromMenu(R.id.action_show_help, HelpActivity.class);
        assertEquals(5, ((ViewPager) help.findViewById(R.id.pager)).getAdapter().getCount());
        Activity partners = openFromMenu(R.id.action_partners, NewPartnersActivity.class);
        // Opened from the menu, the partners screen keeps its close container GONE.
        assertEquals(View.GONE, partners.findViewById(R.id.close_screen_container).getVisibility());

        // Exit is expected to start an ACTION_MAIN intent with CATEGORY_HOME and to mark main as
        // finishing.
        shadowOf(main).clickMenuItem(R.id.action_exit);
        Intent home = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchCategoriesListTheirPlaces() throws IOException {
        openMain();
        String[] categories = main.getResources().getStringArray(R.array.search_categories);
        // Indexed like R.array.search_categories: four fixed lists first, then the titles of four
        // JSON files in file order. For example, index 3 expects "Apicoltura Rovolon" then
        // "Cantina Colli di Vò".
        List<List<String>> expected = asList(singletonList("Cantina Colli di Vò"), singletonList("Agriturismo Monte Cecilia"),
                singletonList("Villa Sorriso dei Colli"), asList("Apicoltura Rovolon", "Cantina Colli di Vò"),
                titles("uffici"), titles("punti"), titles("ippovie"), titles("parchi"));
        for (int id = 0; id < categories.length; id++) {
            assertTrue(AppHost.tap(main, categories[id]));
            List<String> want = expected.get(id);
            // The poll's result is ignored; the assertEquals below then shows the category name
            // and the real list if the poll gave up.
            AppHost.waitFor(() -> cardTitles().equals(want));
            assertEquals(categories[id], want, cardTitles());
            assertEquals(categories[id], main.getSupportActionBar().getTitle().toString());
            // Returns to the category list so the next category label can be tapped.
            main.getSupportFragmentManager().popBackStackImmediate();
            AppHost.settle();
        }
    }

    @Test
    public void freeSearchMatchesDescriptionsInTheDeviceLanguage() {
        openMain();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        AppHost.settle();
        EditText search = (EditText) main.findViewById(R.id.search_edit_text);
        List<String> found = singletonList("Apicoltura Rovolon");
        // Kept so the finally block can restore the starting locale for the rest of this test and
        // for later tests.
        Locale english = Locale.getDefault();
        try { // in Italian description_it is searched
            // Under Locale.ITALY, "miele" must find the cellar and "honey" must find nothing.
            Locale.setDefault(Locale.ITALY);
            search.setText("miele");
            assertTrue(AppHost.waitFor(() -> cardTitles().equals(found)));
            search.setText("honey");
            assertTrue(AppHost.waitFor(() -> cardTitles().isEmpty()));
        } finally {
            Locale.setDefault(english);
        }
        // Back in the starting locale, the same word "honey" now finds the cellar.
        search.setText("honey");
        assertTrue(AppHost.waitFor(() -> cardTitles().equals(found)));
        assertTrue(AppHost.tap(main, "Apicoltura Rovolon"));
        Intent details = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(CellarDetailsActivity.class.getName(), details.getComponent().getClassName());
        // -1 is the fallback, so a missing EXTRA_CELLAR_ID fails against 104.
        assertEquals(104, details.getIntExtra(CellarDetailsActivity.EXTRA_CELLAR_ID, -1));
    }

    @Test
    public void listsOpenTheDetailsOfTheirItems() throws IOException {
        openMain();
        // Parallel arrays. A null category opens drawer row i+1, e.g. "news" goes to row 2.
        // Otherwise drawer row 0, Search, is opened and the category is tapped, e.g. "ippovie"
        // with "Horse roads".
        String[] files = {"itinerari", "news", "uffici", "punti", "ippovie", "parchi"};
        String[] categories = {null, null, null, "Points of interest", "Horse roads", "Natural parks"};
        for (int i = 0; i < files.length; i++) {
            drawer().selectItem(categories[i] == null ? i + 1 : 0);
            AppHost.settle();
            if (categories[i] != null) {
                AppHost.tap(main, categories[i]);
            }
            // The second element of each file supplies the title to tap, the photo count and the
            // text the details screen must show.
            JsonObject item = data(files[i]).get(1).getAsJsonObject();
            String title = item.get("title").getAsString();
            AppHost.waitFor(() -> cardTitles().contains(title));
            assertTrue(title, AppHost.tap(main, title));
            Activity details = follow();
            assertEquals(title, details.getTitle().toString());
            assertEquals(title, item.getAsJsonArray("photo").size(), imageCount(details));
            assertTrue(title, AppHost.visibleTexts(details).contains(item.get("text").getAsString()));
            // Brings main back in front before the next row is selected.
            back();
        }
    }

    @Test
    public void cellarDetailsShowContactsAndLikeIt() throws IOException {
        openMain();
        // The third element of strutture, at index 2, holds the English description expected
        // below.
        AppHost.tap(main, "Where to sleep");
        AppHost.waitFor(() -> cardTitles().contains("Villa Sorriso dei Colli"));
        assertTrue(AppHost.tap(main, "Villa Sorriso dei Colli"));
        Activity details = follow();
        assertEquals("Villa Sorriso dei Colli", details.getTitle().toString());
        assertEquals(2, imageCount(details));
        List<String> texts = AppHost.visibleTexts(details);
        assertTrue(texts.contains("Map"));
        assertTrue(texts.contains(data("strutture").get(2).getAsJsonObject().get("description_en").getAsString()));

        // Tapping "Contact" must reveal the address and phone number; "Call now" must then start
        // an ACTION_DIAL intent with a tel: URI.
        assertTrue(AppHost.tap(details, "Contact"));
        texts = AppHost.visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(asList("Via Castelletto 27,35038,Torreglia", "049 5211870")));
        assertTrue(AppHost.tap(details, "Call now"));
        Intent call = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:049 5211870", call.getData().toString());

        // After the like and back, Favourites (drawer row 5) must list only this cellar.
        toggleLike(details);
        back();
        drawer().selectItem(5);
        assertTrue(AppHost.waitFor(() -> cardTitles().equals(singletonList("Villa Sorriso dei Colli"))));
        // unliked from there while another is liked, the other takes its card and its tap
        assertTrue(AppHost.tap(main, "Villa Sorriso dei Colli"));
        toggleLike(follow());
        // A second like (id 104) is written straight through DataHelper while the details screen
        // is still open. On return, the list must show that cellar in place of the unliked one.
        DataHelper.Favourites.addLike(AppHost.app(), 104);
        back();
        assertTrue(AppHost.waitFor(() -> cardTitles().equals(singletonList("Apicoltura Rovolon"))));
        // unliked too, it leaves the list when favourites comes back to the front
        assertTrue(AppHost.tap(main, "Apicoltura Rovolon"));
        Activity other = follow();
        assertEquals("Apicoltura Rovolon", other.getTitle().toString());
        toggleLike(other);
        back();
        assertTrue(AppHost.waitFor(() -> cardTitles().isEmpty()));
    }

    @Test
    public void cardsLabelOnlyItemsWithoutImages() {
        // Entities with no photo field are synced before main opens, so they show up in the lists
        // built afterwards.
        CommonEntity[] cellars = new Gson().fromJson("[{companyid:190,name:'No photo',winery:1}]", CommonEntity[].class);
        cellars[0].setEntityType(EntityType.CELLAR);
        DataHelper.Common.syncCommonEntity(AppHost.app(), cellars, EntityType.CELLAR);
        CommonEntity2[] news = new Gson().fromJson("[{id:690,title:'No photo'}]", CommonEntity2[].class);
        news[0].setEntityType(EntityType.NEWS);
        DataHelper.Common.syncCommonEntity2(AppHost.app(), news, EntityType.NEWS);
        openMain();

        AppHost.tap(main, "Wine cellars");
        AppHost.waitFor(() -> cards().size() == 2);
        // Under Wine cellars, only the second of the two cards shows the not-available label.
        assertEquals(asList(false, true), notAvailableLabels());
        drawer().selectItem(2);
        AppHost.waitFor(() -> cards().size() == 4);
        // In News (drawer row 2), four cards are expected and only the last one shows the label.
        assertEquals(asList(false, false, false, true), notAvailableLabels());
    }

    /**
     * setup runs the activity through create, start and resume; settle then lets posted work
     * finish before any checks.
     */
    private void openMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        AppHost.settle();
    }

    /**
     * Opens the screen main started, with main paused and stopped under it as on a device.
     */
    private Activity follow() {
        // main is paused before the next activity is followed and stopped only afterwards, the
        // same order as on a device.
        controller.pause();
        Activity next = AppHost.followNextActivity();
        controller.stop();
        return next;
    }

    /**
     * Restart then resume, as when a person comes back. The tests that expect Favourites to change
     * on return depend on this.
     */
    private void back() {
        controller.restart().resume();
        AppHost.settle();
    }

    private static void toggleLike(Activity details) {
        View fab = details.findViewById(R.id.fab);
        // The like button is polled until it is clickable, because an early click could be
        // ignored.
        assertTrue(AppHost.waitFor(fab::isClickable));
        assertTrue(fab.performClick());
    }

    /**
     * Counts the pages of the details pager, one for each photo.
     */
    private static int imageCount(Activity details) {
        return ((ViewPager) details.findViewById(R.id.pager)).getAdapter().getCount();
    }

    private NavigationDrawerFragment drawer() {
        return (NavigationDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
    }

    /**
     * Clicks the item on main, follows the started activity and fails unless its class is exactly
     * the type given.
     */
    private Activity openFromMenu(int itemId, Class<? extends Activity> type) {
        shadowOf(main).clickMenuItem(itemId);
        Activity activity = AppHost.followNextActivity();
        assertEquals(type, activity.getClass());
        return activity;
    }

    private List<String> cardTitles() {
        return cards().stream().map(card -> ((TextView) card.findViewById(R.id.card_title)).getText().toString()).collect(toList());
    }

    /**
     * Uses isShown, so a label inside a hidden parent counts as false.
     */
    private List<Boolean> notAvailableLabels() {
        return cards().stream().map(card -> card.findViewById(R.id.image_is_not_available).isShown()).collect(toList());
    }

    /**
     * The cards shown in the content frame, top to bottom, after the next frame has laid them out.
     */
    private List<View> cards() {
        // Runs main-looper work due within the next 20 ms, such as layout, before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List<View> cards = new ArrayList<>();
        collectCards(main.findViewById(R.id.content_frame), cards);
        return cards;
    }

    /**
     * A card is a shown view directly under a RecyclerView that contains card_title. Recursion
     * stops at a card, so nothing nested in it is counted, and hidden subtrees are skipped.
     * Depth-first child order gives top-to-bottom order.
     */
    private static void collectCards(View view, List<View> cards) {
        if (view.isShown() && view.getParent() instanceof RecyclerView && view.findViewById(R.id.card_title) != null) {
            cards.add(view);
        } else if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCards(((ViewGroup) view).getChildAt(i), cards);
            }
        }
    }

    private static JsonArray data(String file) throws IOException {
        // The path is relative to the working directory; try-with-resources closes the reader even
        // when parsing throws.
        try (FileReader reader = new FileReader("stubs/server/data/" + file + ".json")) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        }
    }

    /**
     * Titles in the order of the file's elements, so list order matters to the checks that use
     * them.
     */
    private static List<String> titles(String file) throws IOException {
        List<String> titles = new ArrayList<>();
        data(file).forEach(item -> titles.add(item.getAsJsonObject().get("title").getAsString()));
        return titles;
    }
}
