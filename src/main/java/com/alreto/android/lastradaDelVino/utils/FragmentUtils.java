/*
 * Holds one static helper for setting an activity's title; the activity must have a support action
 * bar for the call to work.
 */
package com.alreto.android.lastradaDelVino.utils;

import android.support.v7.app.ActionBarActivity;

public class FragmentUtils {

    /**
     * Sets the title of the activity's support action bar.
     */
    public static void setTitle(ActionBarActivity activity, String title) {
        activity.getSupportActionBar().setTitle(title);
    }
}
