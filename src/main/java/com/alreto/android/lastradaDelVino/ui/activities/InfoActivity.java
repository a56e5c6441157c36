/*
 * Sets the info layout, makes its toolbar the action bar with an Up arrow, and leaves going back
 * to BaseActivity.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.alreto.android.lastradaDelVino.R;

/**
 * The information screen: a text about the guide, set in the layout.
 */
public class InfoActivity extends BaseActivity {

    public static Intent createStartIntent(Context context) {
        return new Intent(context, InfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must follow the toolbar lookup and precede getSupportActionBar, which has no bar until
        // this call.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.information);
    }
}
