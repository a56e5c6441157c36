/*
 * Shows the help pages in a swipeable pager with an indicator. The flag from the start intent is
 * passed to HelpPagerAdapter. When the last page reports that help is closed, the activity stores
 * whether help should appear again and finishes.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.ui.adapters.HelpPagerAdapter;
import com.alreto.android.lastradaDelVino.ui.fragments.HelpItemLastFragment;
import com.alreto.android.lastradaDelVino.ui.view.PagerIndicator;
import com.alreto.android.lastradaDelVino.vos.Prefs;

public class HelpActivity extends BaseActivity implements HelpItemLastFragment.Callback {

    /**
     * Intent key for the flag handed to HelpPagerAdapter.
     */
    private static final String EXTRA_SHOW_LAST_FRAGMENT = "com.alreto.lastradaDelVino.SHOW_LAST_FRAGMENT";

    public static Intent createStartIntent(Context context, boolean showLastFragment) {

        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra(EXTRA_SHOW_LAST_FRAGMENT, showLastFragment);

        return intent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features have to be requested before super.onCreate and setContentView set up the
        // content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity_layout);

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        PagerIndicator pagerIndicator = (PagerIndicator) findViewById(R.id.pager_indicator);

        Intent intent = getIntent();
        // The extras must come from createStartIntent, because getExtras returns null for an
        // intent without extras.
        Bundle b = intent.getExtras();
        viewPager.setAdapter(new HelpPagerAdapter(getSupportFragmentManager(), b.getBoolean(EXTRA_SHOW_LAST_FRAGMENT)));

        pagerIndicator.setPager(viewPager);
        // The indicator is refreshed after binding so it reflects the adapter's pages.
        pagerIndicator.notifyDataSetChanged();

    }

    @Override
    public void onHelpClosed(boolean showAgain) {
        // Only an opt-out is persisted; choosing to see help again leaves the stored preference as
        // it is.
        if(!showAgain) {
            Prefs.SHOW_HELP.save(false);
        }
        finish();
    }

}
