/*
 * Builds the search screen's three tabs: by category, by cellar and custom search. Both getItem
 * and getPageTitle switch on the same position constants, so a page and its title always stay
 * paired. Titles are read from string resources through the context given to the constructor.
 */
package com.alreto.android.lastradaDelVino.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.ui.fragments.CustomSearchFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.SearchByCategoryFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.SearchByCellarFragment;

public class SearchPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must equal the number of position constants below, since getCount returns it and each
     * position from 0 to 2 needs a case.
     */
    private static final int FRAGMENTS_COUNT = 3;

    /**
     * Positions fix the tab order: 0 is category, 1 is cellar and 2 is custom search.
     */
    private static final int SEARCH_BY_CATEGORY_FRAG_ID = 0;
    private static final int SEARCH_BY_CELLAR_FRAG_ID = 1;
    private static final int CUSTOM_SEARCH_FRAG_ID = 2;


    private Context context;

    public SearchPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = null;
        switch (position) {
            case SEARCH_BY_CATEGORY_FRAG_ID :
                result = SearchByCategoryFragment.newInstance();
                break;
            case SEARCH_BY_CELLAR_FRAG_ID :
                result = SearchByCellarFragment.newInstance();
                break;
            case CUSTOM_SEARCH_FRAG_ID :
                result = CustomSearchFragment.newInstance();
                break;
        }
        return result;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position without a case gets an empty title.
        String result = "";
        Resources res = context.getResources();
        switch (position) {
            case SEARCH_BY_CATEGORY_FRAG_ID :
                result = res.getString(R.string.search_by_categoria);
                break;
            case SEARCH_BY_CELLAR_FRAG_ID :
                result = res.getString(R.string.search_by_cellar);
                break;
            case CUSTOM_SEARCH_FRAG_ID :
                result = res.getString(R.string.custom_search);
                break;
        }
        return result;
    }

    @Override
    public int getCount() {
        return FRAGMENTS_COUNT;
    }
}
