/*
 * Supplies the pages of the help pager: one HelpItemFragment for each step image, in list order,
 * plus an optional closing HelpItemLastFragment. The flag given to the constructor decides whether
 * that final page exists.
 */
package com.alreto.android.lastradaDelVino.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.ui.fragments.HelpItemFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.HelpItemLastFragment;

import java.util.ArrayList;
import java.util.List;

public class HelpPagerAdapter extends FragmentStatePagerAdapter {

    private boolean showLastFragment;

    /**
     * The order of this list is the order of the pages, and its size is where the extra last page
     * goes.
     */
    private static List<Integer> imagesResource = new ArrayList<Integer>() {{
        add(R.drawable.lsdv_step1_new);
        add(R.drawable.lsdv_step2_new);
        add(R.drawable.lsdv_step3_new);
        add(R.drawable.lsdv_step4_new);
        add(R.drawable.lsdv_step5_new);
    }};

    public HelpPagerAdapter(FragmentManager fm, boolean showLastFragment) {
        super(fm);
        this.showLastFragment = showLastFragment;
    }

    @Override
    public int getCount() {
        // There are five images, so the pager has 6 pages with the last page and 5 without it.
        return showLastFragment ? imagesResource.size() + 1 : imagesResource.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result;
        // Position 5, which equals the list size, can only be requested when getCount added the
        // extra page.
        if (position == imagesResource.size()) {
            result = HelpItemLastFragment.newInstance();
        } else {
            result = HelpItemFragment.newInstance(imagesResource.get(position));
        }
        return result;
    }

}
