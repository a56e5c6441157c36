/*
 * Entry activity: it sets up preferences, starts a full sync and then opens one of the two partner
 * screens, chosen by the START_SCREEN preference. Either screen is opened in its temporary form.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alreto.android.lastradaDelVino.sync.helpers.SyncHelper;
import com.alreto.android.lastradaDelVino.vos.Prefs;

public class StartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        // Must run before the Prefs.START_SCREEN read below.
        Prefs.init(this);
        SyncHelper.syncAll(this);
        // An unset preference restores as "START_SCREEN", which is not "SPLASH_SCREEN", so the
        // default path opens NewPartnersActivity with its close button.
        if (Prefs.START_SCREEN.restore("START_SCREEN").equals("SPLASH_SCREEN")) {
            intent = PartnersActivity.createStartIntent(this, true);
        } else {
            intent = NewPartnersActivity.createStartIntent(this, true);
        }
        startActivity(intent);
    }
}
