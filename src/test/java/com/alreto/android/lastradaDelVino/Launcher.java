package com.alreto.android.lastradaDelVino;

import android.app.Activity;
import android.content.Intent;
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

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine: opens StartActivity, runs the services the app starts, follows
 * the activities it starts (and goes back to the one below when one finishes) and prints each
 * screen it reaches. -Dtaps="Text,Text" taps those texts, one on each screen that starts nothing
 * by itself; "back" presses Back.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void launch() {
        AppHost.startServer();
        Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("taps", "").split(",")));
        taps.remove("");
        screens.push(Robolectric.buildActivity(StartActivity.class).setup());
        print("==");
        boolean tapped = false;
        while (!screens.isEmpty()) {
            AppHost.runStartedServices();
            Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
            if (next == null) {
                // a timed screen moves on by itself
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                next = shadowOf(AppHost.app()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() == null) {
                System.out.println("-- leaves the app: " + next.getAction());
            } else if (next != null) {
                screens.peek().pause().stop();
                screens.push(AppHost.start(next));
                print("==");
                tapped = false;
            } else if (screens.peek().get().isFinishing()) {
                screens.pop().pause().stop().destroy();
                if (!screens.isEmpty()) {
                    screens.peek().restart().start().resume();
                    AppHost.settle();
                    print("== back to");
                }
                tapped = false;
            } else if (tapped) {
                // the tap changed this screen
                print("==");
                tapped = false;
            } else if (!taps.isEmpty()) {
                String text = taps.poll();
                Activity screen = screens.peek().get();
                if (text.equals("back")) {
                    screen.onBackPressed();
                    AppHost.settle();
                    tapped = true;
                } else {
                    tapped = AppHost.tap(screen, text);
                }
                System.out.println("-- tap \"" + text + "\": " + (tapped ? "done" : "not on this screen"));
            } else {
                break;
            }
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
