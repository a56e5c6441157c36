/*
 * Builds the search screen entirely in code: a ViewPager that is the fragment's whole view, with a
 * PagerTabStrip added as a decor child and pages supplied by SearchPagerAdapter.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.ui.adapters.SearchPagerAdapter;

/**
 * The search screen: the three search tabs in a pager, with their titles in a strip on top.
 */
public class SearchFragment extends Fragment {

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager viewPager = new ViewPager(getActivity());
        // The pager adapter adds its pages to the view with this id.
        viewPager.setId(R.id.pager);

        // The strip is a ViewPager decor view, so it takes ViewPager.LayoutParams; gravity TOP
        // places it above the pages, and WRAP_CONTENT limits it to its own height.
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        viewPager.addView(new PagerTabStrip(getActivity()), params);

        // The tabs are child fragments, so they go away with this screen.
        viewPager.setAdapter(new SearchPagerAdapter(getActivity(), getChildFragmentManager()));
        return viewPager;
    }
}
