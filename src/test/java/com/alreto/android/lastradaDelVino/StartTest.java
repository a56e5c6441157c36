/*
 * Robolectric tests of the app's start-up. StartActivity sends one AsyncRequestService request per
 * entity type and then leads through a partners screen to MainActivity and HelpActivity. The tests
 * also cover the splash start screen's timed move to the main screen, back navigation, the help
 * screen's show-again preference and the multipart body built by MultipartEntityUtils. Each test
 * drives activities through Robolectric controllers and the AppHost helpers, and reads started
 * services and activities back from the application's shadow.
 */
package com.alreto.android.lastradaDelVino;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.sync.AsyncRequestService;
import com.alreto.android.lastradaDelVino.ui.activities.*;
import com.alreto.android.lastradaDelVino.utils.io.MultipartEntityUtils;
import com.alreto.android.lastradaDelVino.vos.Prefs;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts with AppHost's server up.
        AppHost.startServer();
    }

    @Test
    public void startSyncsAndOpensPartnersThenMainAndHelp() {
        Robolectric.buildActivity(StartActivity.class).setup();
        List<Intent> services = shadowOf(AppHost.app()).getAllStartedServices();
        Set<Integer> types = new HashSet<>();
        for (Intent service : services) {
            assertEquals(AsyncRequestService.class.getName(), service.getComponent().getClassName());
            types.add(service.getIntExtra("com.alreto.android.lastradaDelVino.sync.EXTRA_ENTITY_TYPE", -1));
        }
        // Eight intents with eight distinct type extras means every type is requested exactly
        // once. An intent without the extra would add -1 as one of the eight.
        assertEquals(8, services.size());
        assertEquals(8, types.size());
        // Robolectric only records started services, so they are run here for the start flow to go
        // on.
        AppHost.runStartedServices();

        Activity partners = AppHost.followNextActivity();
        assertTrue(partners instanceof NewPartnersActivity);
        assertEquals(View.VISIBLE, partners.findViewById(R.id.close_screen_container).getVisibility());
        // Asserting the tap's result makes a missing Close button fail here rather than at
        // isFinishing.
        assertTrue(AppHost.tap(partners, "Close"));
        assertTrue(partners.isFinishing());

        Activity main = AppHost.followNextActivity();
        assertTrue(main instanceof MainActivity);
        Activity help = AppHost.followNextActivity();
        assertTrue(help instanceof HelpActivity);
        assertEquals(6, ((ViewPager) help.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void splashStartScreenMovesOnToMainAfterEightSecondsUnlessLeftFirst() {
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit()
                .putString(Prefs.START_SCREEN.name(), "SPLASH_SCREEN").commit();
        Robolectric.buildActivity(StartActivity.class).setup();
        // The sync requests are dropped unrun, so this test does not depend on them.
        shadowOf(AppHost.app()).clearStartedServices();
        Intent splash = shadowOf(AppHost.app()).getNextStartedActivity();
        // The splash screen is left before its timer fires. Idling 10 s, past the 8 s delay, then
        // shows that leaving cancels the move on.
        AppHost.start(splash).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

        Activity partners = AppHost.open(splash);
        assertTrue(partners instanceof PartnersActivity);

        // Trace: 7900 ms gives no activity yet, and the next 100 ms reaches exactly 8000 ms, when
        // MainActivity is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backOnTheMainScreenLeavesNoScreenAndANewStartSyncsAgain() {
        assertTrue(new Launcher().run("Close,back,back").isEmpty());

        // The cellars are emptied so that only a fresh sync from the new start can bring back the
        // four rows checked below.
        AppHost.app().getContentResolver().delete(DataHelper.Cellars.CONTENT_URI, null, null);
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit()
                .putString(Prefs.START_SCREEN.name(), "SPLASH_SCREEN").commit();
        // the timed partners screen, too, is gone once it has led on to the main screen
        Deque<ActivityController<? extends Activity>> screens = new Launcher().run("back");
        // After back, only the main screen stays open, because the partners screen has already
        // finished.
        assertEquals(1, screens.size());
        assertTrue(screens.peek().get() instanceof MainActivity);
        try (Cursor cellars = AppHost.app().getContentResolver().query(DataHelper.Cellars.CONTENT_URI, null, null, null, null)) {
            assertEquals(4, cellars.getCount());
        }
    }

    @Test
    public void helpShowsAgainUntilTheUserOptsOut() {
        // Starts from the stored preferences, so the first MainActivity opens the help.
        AppHost.initPrefs();
        // closing with "show again" checked keeps the help for the next start
        closeHelp(openMainAndFollowHelp(), true);
        // The default true only matters if SHOW_HELP was never saved.
        assertTrue(Prefs.SHOW_HELP.restore(true));
        // unchecked, the help is not opened again
        closeHelp(openMainAndFollowHelp(), false);
        assertFalse(Prefs.SHOW_HELP.restore(true));

        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        // No activity is started, so MainActivity skips the help once SHOW_HELP is false.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void multipartBodyHoldsTheImageAndTheText() throws Exception {
        File image = File.createTempFile("photo", ".png");
        image.deleteOnExit();
        Files.write(image.toPath(), "PNGDATA-123".getBytes(StandardCharsets.US_ASCII));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MultipartEntityUtils.createEntity(image, "image", "data", "item").writeTo(out);
        // ISO-8859-1 maps every byte to one char, so the body decodes whole, whatever bytes it
        // holds.
        String body = out.toString("ISO-8859-1");

        assertTrue(body, body.contains("name=\"image\"; filename=\"" + image.getName() + "\""));
        assertTrue(body, body.contains("PNGDATA-123"));
        // The text part named item carries the value data, followed by CRLF and the start of the
        // next boundary.
        assertTrue(body, body.contains("name=\"item\"\r\n\r\ndata\r\n--"));
    }

    private static Activity openMainAndFollowHelp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        Activity help = AppHost.followNextActivity();
        assertTrue(help instanceof HelpActivity);
        return help;
    }

    private static void closeHelp(Activity help, boolean showAgain) {
        ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
        // Jumps to the last page without animation before using the checkbox and Close; with 6
        // pages that is index 5.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        AppHost.settle();
        ((CheckBox) help.findViewById(R.id.show_again)).setChecked(showAgain);
        assertTrue(AppHost.tap(help, "Close"));
        assertTrue(help.isFinishing());
    }
}
