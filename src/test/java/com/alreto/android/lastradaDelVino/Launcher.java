package com.alreto.android.lastradaDelVino;

import android.app.Activity;
import android.os.Looper;

import com.alreto.android.lastradaDelVino.ui.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine: opens StartActivity, runs the services the app starts, follows
 * the activities it starts and prints each screen it reaches. -Dtaps="Text,Text" taps those texts,
 * one on each screen that starts nothing by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() {
        AppHost.startServer();
        Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("taps", "").split(",")));
        taps.remove("");
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        print(screen);
        boolean tapped = false;
        while (true) {
            AppHost.runStartedServices();
            Activity next = AppHost.followNextActivity();
            if (next == null) {
                // a timed screen moves on by itself
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                next = AppHost.followNextActivity();
            }
            if (next != null) {
                screen = next;
                print(screen);
            } else if (tapped) {
                // the tap changed this screen
                print(screen);
                tapped = false;
            } else if (!taps.isEmpty()) {
                String text = taps.poll();
                tapped = AppHost.tap(screen, text);
                System.out.println("-- tap \"" + text + "\": " + (tapped ? "done" : "not on this screen"));
            } else {
                break;
            }
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println("   " + text);
        }
    }
}
