/*
 * Puts StartScreenSettingFragment and IntegrationSettingFragment into two containers of one
 * layout, under a toolbar with Up. SocialRegisterer later finds the integration fragment by the
 * container id used here.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.ui.fragments.IntegrationSettingFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.StartScreenSettingFragment;

/**
 * The start screen and the social integration settings on one screen.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Callers start the screen with this intent; it carries no extras.
     */
    public static Intent createStartIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings);

        // The settings are framework PreferenceFragments, so they go through the framework
        // fragment manager. After recreation it restores them itself.
        if (savedInstanceState == null) {
            // Both replaces go in one transaction; R.id.integration_settings must stay in step
            // with SocialRegisterer, which looks the fragment up by that id to turn a switch back
            // on.
            getFragmentManager().beginTransaction()
                    .replace(R.id.start_screen_settings, new StartScreenSettingFragment())
                    .replace(R.id.integration_settings, new IntegrationSettingFragment())
                    .commit();
        }
    }
}
