/*
 * Subclasses inflate their layout, assign toolbar and make it the support action bar; this class
 * then answers the Up arrow and offers launch for shared-element starts.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

/**
 * Base of every screen: holds the toolbar and makes the Up arrow go back.
 */
public class BaseActivity extends ActionBarActivity {

    protected Toolbar toolbar;

    /**
     * Starts the intent with a shared-element transition from transitionView, matched on the
     * other screen by transitionName.
     */
    public static void launch(Activity activity, Intent intent, View transitionView, String transitionName) {
        // On platform versions without scene transitions the support library starts the activity
        // without the animation.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, transitionName);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Returns to whichever screen opened this one, rather than to a fixed parent screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
