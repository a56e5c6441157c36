/*
 * Hosts the map screen for one track: createStartIntent stores the track id as an int extra, and
 * onCreate reads it back and hands it to TrackingMapFragment inside the map container.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.ui.fragments.TrackingMapFragment;

public class TrackingMapActivity extends BaseActivity {
    private static final String EXTRA_TRACK_ID = "com.alreto.android.lastradaDelVino.extra.TRACK_ID";

    public static Intent createStartIntent(Context context, int id) {
        Intent intent = new Intent(context, TrackingMapActivity.class);
        intent.putExtra(EXTRA_TRACK_ID, id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tracking_map_fragment);
        // An intent without the extra yields track id 0.
        int id = getIntent().getIntExtra(EXTRA_TRACK_ID, 0);
        // After a configuration change the fragment manager restores the earlier fragment itself,
        // so adding another here would stack a second map over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.map_container,
                    TrackingMapFragment.newInstance(id)).commit();
        }

    }


}
