/*
 * Gives tests an Android host under Robolectric. It starts one test server per JVM and publishes
 * its URLs as system properties, prepares Prefs and runs a sync. It then delivers queued service
 * starts to one AsyncRequestService, opens started activities, waits by idling the main looper,
 * and reads, finds and taps views by their text. tap builds on findByText, clickableAt and within,
 * and calls animate and settle before and after the touch so that the screen has come to rest.
 */
package com.alreto.android.lastradaDelVino;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alreto.android.lastradaDelVino.sync.AsyncRequestService;
import com.alreto.android.lastradaDelVino.sync.helpers.SyncHelper;
import com.alreto.android.lastradaDelVino.vos.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.TravelGuideServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does Android's part for the app under Robolectric: the stand-in server, the services the app
 * starts, the activities it starts, and reading what a screen shows.
 */
public class AppHost {

    /**
     * One stand-in server for the whole run; the app's base URLs point at it.
     */
    public static void startServer() {
        // System properties last for the whole JVM, so this check makes every later test reuse the
        // first server and its URLs.
        if (System.getProperty("travelguide.base_url") == null) {
            TravelGuideServer server = TravelGuideServer.start(0);
            System.setProperty("travelguide.base_url", server.baseUrl());
            // Directions requests are sent to the same server under maps/api/.
            System.setProperty("google.maps.base_uri", server.baseUrl() + "maps/api/");
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void initPrefs() {
        Prefs.init(app());
    }

    /**
     * What StartActivity does before its first screen: Prefs ready and the sync run against the
     * stand-in server.
     */
    public static void sync() {
        startServer();
        initPrefs();
        SyncHelper.syncAll(app());
        runStartedServices();
    }

    /**
     * Runs every service start the app has asked for, each with its intent, until the service has
     * handled the last one.
     */
    public static void runStartedServices() {
        Intent intent;
        // One service instance takes every queued intent, as a running service would. Every intent
        // goes to AsyncRequestService, whatever its component says.
        ServiceController<AsyncRequestService> controller = null;
        int startId = 0;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (controller == null) {
                controller = Robolectric.buildService(AsyncRequestService.class, intent).create();
            }
            // startId counts 1, 2, 3…; after three starts, last is 3, and the wait ends only once
            // the service has called stopSelf with 3.
            controller.get().onStartCommand(intent, 0, ++startId);
        }
        if (controller != null) {
            final AsyncRequestService service = controller.get();
            final int last = startId;
            waitFor(() -> shadowOf(service).getStopSelfId() == last);
            // The service is destroyed even when waitFor gave up after its 10 s.
            controller.destroy();
        }
    }

    /**
     * Lets the main looper and the background loads run until the condition holds (10 s at most).
     */
    public static boolean waitFor(BooleanSupplier condition) {
        // The deadline uses the wall clock because background loads run on real threads that the
        // looper clock does not drive.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Work that background threads posted to the main thread only runs when the looper is
            // idled, so this must come before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        return false;
    }

    /**
     * Lets loaders and posted work finish for a moment.
     */
    public static void settle() {
        // 15 rounds of 20 ms give about 300 ms of real time. Unlike waitFor, there is no condition
        // and no early exit.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    /**
     * Opens the next activity the app has started, as Android would.
     */
    public static Activity followNextActivity() {
        // getNextStartedActivity takes the intent off the queue, so each call follows a different
        // start.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : open(intent);
    }

    public static Activity open(Intent intent) {
        return start(intent).get();
    }

    /**
     * Creates, starts and resumes the activity of an explicit intent.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> start(Intent intent) {
        try {
            // The intent must be explicit: its component's class name is loaded to build the
            // activity. setup() runs create, start, postCreate, resume and visible.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            settle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The texts a person sees on the screen, in layout order: the title, the visible text views
     * and the pages loaded into web views.
     */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        if (activity.getTitle() != null) {
            // The title always comes first, ahead of the views' texts.
            texts.add(activity.getTitle().toString());
        }
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view ends the walk for its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // A TextView with empty text adds nothing and its walk stops here, because a TextView is
        // not a ViewGroup.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            // The last loadDataWithBaseURL wins over loadData. A web view with nothing loaded
            // still adds an empty string.
            String page = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
                    : web.getLastLoadData() != null ? web.getLastLoadData().data : "";
            // Tags become spaces and runs of whitespace collapse: "<p>Hi</p><p>there</p>" becomes
            // "Hi there".
            texts.add(page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * The shown view whose text, or description for a view without text, is exactly this one, or
     * null.
     */
    public static View findByText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        // && binds tighter than ||, so either a TextView's text or any view's content description
        // can match. The walk visits parents before children, so a parent whose description
        // matches is returned ahead of its children.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                || root.getContentDescription() != null && text.contentEquals(root.getContentDescription())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the view with this text as a finger would, once the screen is laid out and the view
     * scrolled into sight: at a spot of it that no other clickable view covers, where there is one,
     * and the touch reaches whatever view is on top there.
     */
    public static boolean tap(Activity activity, String text) {
        // a person taps what has come to rest on the screen
        animate(activity);
        View screen = activity.getWindow().getDecorView();
        View view = findByText(screen, text);
        if (view == null) {
            return false;
        }
        // out of sight, it is scrolled to first
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Rect shown = new Rect();
        // This is false when no part of the view is on screen, for example when it is clipped away
        // entirely.
        if (!view.getGlobalVisibleRect(shown)) {
            return false;
        }
        // The centre is kept when none of the five spots passes the check below.
        int x = shown.centerX(), y = shown.centerY();
        for (float[] at : new float[][]{{.5f, .5f}, {.2f, .5f}, {.8f, .5f}, {.5f, .2f}, {.5f, .8f}}) {
            // For a shown rect spanning x 100–300 and y 50–150, spot {.2, .5} is (140, 100).
            int spotX = shown.left + (int) (shown.width() * at[0]), spotY = shown.top + (int) (shown.height() * at[1]);
            View top = clickableAt(screen, spotX, spotY);
            // The spot counts when the topmost clickable view there is the target itself or one of
            // its ancestors, such as a clickable list row. A clickable sibling drawn on top does
            // not count.
            if (top != null && within(view, top)) {
                x = spotX;
                y = spotY;
                break;
            }
        }
        long now = SystemClock.uptimeMillis();
        // Only the down event's result is returned. The up event comes 50 ms later in event time
        // at the same spot, so the pair reads as a tap.
        boolean tapped = activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // settle lets the click's posted work run; animate then lets any transition it started
        // reach its end.
        settle();
        animate(activity);
        return tapped;
    }

    /**
     * The clickable view drawn topmost at this spot of the window, or null.
     */
    private static View clickableAt(View view, int x, int y) {
        Rect shown = new Rect();
        // A point outside a view's visible rect rules out its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(shown) || !shown.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried last to first because later children draw over earlier ones. A
            // clickable child wins over its clickable parent, and a subtree with nothing clickable
            // returns null so the search goes on.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = clickableAt(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    /**
     * Whether the view is the outer one or lies inside it.
     */
    private static boolean within(View view, View outer) {
        // The climb stops at the first parent that is not a View, the root of the window.
        return view == outer || view.getParent() instanceof View && within((View) view.getParent(), outer);
    }

    /**
     * Draws frames of the screen while the clock moves on, so that scrolled animations (a drawer
     * opening, a panel sliding) reach their end.
     */
    public static void animate(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of 0, which a window has before layout, so
        // each side is at least 1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            // Each frame moves the looper clock by 20 ms, 600 ms over the 30 frames, and draws the
            // screen so that scroll-driven animations advance.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            screen.draw(canvas);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so that callers can see it; the waiting loops
            // themselves carry on.
            Thread.currentThread().interrupt();
        }
    }
}
