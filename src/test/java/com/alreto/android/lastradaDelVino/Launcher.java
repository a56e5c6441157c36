/*
 * Drives the whole app the way a person would and prints each screen it reaches. run keeps a back
 * stack of activity controllers with the top first. Each round of its loop does one thing: it
 * drops finished screens below the top, runs the queued services, then follows a started activity,
 * notes one that leaves the app, pops a finished top, prints a screen a tap changed, or makes the
 * next tap. It stops when none of these applies or no screen is left.
 */
package com.alreto.android.lastradaDelVino;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alreto.android.lastradaDelVino.ui.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine: opens StartActivity, runs the services the app starts, follows
 * the activities it starts (and goes back to the one below that is still open when one finishes,
 * keeping the screens the manifest keeps out of the history out of it) and prints each screen it
 * reaches. -Dtaps="Text,Text" taps those texts, one on each screen that starts nothing
 * by itself; "back" presses Back.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * The back stack: push adds the top and peek reads it. StartActivity is always the first
     * entry.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void launch() {
        run(System.getProperty("taps", ""));
    }

    /**
     * Starts the app and taps these texts; returns the screens of the app still open.
     */
    public Deque<ActivityController<? extends Activity>> run(String tapList) {
        AppHost.startServer();
        // An empty property splits into one empty string, and removing it leaves no taps.
        Deque<String> taps = new ArrayDeque<>(Arrays.asList(tapList.split(",")));
        taps.remove("");
        screens.push(Robolectric.buildActivity(StartActivity.class).setup());
        print("==");
        boolean tapped = false;
        while (!screens.isEmpty()) {
            dropFinishedBelow();
            // Services started by the last step run to their end before the next started activity
            // is looked at.
            AppHost.runStartedServices();
            Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
            if (next == null) {
                // a timed screen moves on by itself
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                next = shadowOf(AppHost.app()).getNextStartedActivity();
            }
            // An intent with no component names no screen of the app, so it is only printed and
            // not followed.
            if (next != null && next.getComponent() == null) {
                System.out.println("-- leaves the app: " + next.getAction());
            } else if (next != null) {
                Activity below = screens.peek().pause().stop().get();
                // A screen counts as kept out of the history when either its manifest entry or the
                // intent that opened it asks for that.
                if (noHistory(below)) {
                    // Android finishes a screen kept out of the history once it is left
                    below.finish();
                }
                screens.push(AppHost.start(next));
                print("==");
                tapped = false;
            } else if (screens.peek().get().isFinishing()) {
                // The finished top is destroyed and the screen below is brought back through
                // restart, start and resume, then printed again.
                screens.pop().pause().stop().destroy();
                if (!screens.isEmpty()) {
                    screens.peek().restart().start().resume();
                    AppHost.settle();
                    print("== back to");
                } else {
                    System.out.println("-- no screen of the app is left");
                }
                tapped = false;
            } else if (tapped) {
                // the tap changed this screen
                print("==");
                tapped = false;
            } else if (!taps.isEmpty()) {
                String text = taps.poll();
                Activity screen = screens.peek().get();
                // The word back presses Back instead of tapping a text; the screen is then treated
                // as changed.
                if (text.equals("back")) {
                    screen.onBackPressed();
                    AppHost.settle();
                    tapped = true;
                } else {
                    tapped = AppHost.tap(screen, text);
                }
                System.out.println("-- tap \"" + text + "\": " + (tapped ? "done" : "not on this screen"));
            } else {
                // Nothing was started, nothing finished and no taps are left: the loop ends and
                // the open screens are returned to the caller.
                break;
            }
        }
        return screens;
    }

    /**
     * The screens below the top one that have finished are gone, as on Android.
     */
    private void dropFinishedBelow() {
        Iterator<ActivityController<? extends Activity>> below = screens.iterator();
        if (below.hasNext()) {
            // The top screen is skipped because the main loop handles it.
            below.next();
        }
        while (below.hasNext()) {
            ActivityController<? extends Activity> screen = below.next();
            if (screen.get().isFinishing()) {
                screen.destroy();
                // Removing through the iterator keeps the walk valid while the deque changes.
                below.remove();
            }
        }
    }

    private static boolean noHistory(Activity screen) {
        try {
            // Reads the activity's manifest flags for this component; a component the package
            // manager does not know fails the run.
            int flags = screen.getPackageManager().getActivityInfo(screen.getComponentName(), 0).flags;
            return (flags & ActivityInfo.FLAG_NO_HISTORY) != 0
                    || (screen.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void print(String heading) {
        Activity screen = screens.peek().get();
        System.out.println(heading + " " + screen.getClass().getSimpleName());
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println("   " + text);
        }
    }
}
