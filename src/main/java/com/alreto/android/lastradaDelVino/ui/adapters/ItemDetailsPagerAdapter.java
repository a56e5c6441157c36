package com.alreto.android.lastradaDelVino.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Three fixed pages; the callback creates the fragments and titles.
 */
public class ItemDetailsPagerAdapter extends FragmentPagerAdapter {

    private static final int MAX_FRAGMENTS_COUNT = 3;

    private List<Fragment> fragments;

    private Callback callback;

    public ItemDetailsPagerAdapter(FragmentManager fm, Callback callback) {
        super(fm);
        this.callback = callback;
        fragments = new ArrayList<>(MAX_FRAGMENTS_COUNT);
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null when there is no callback.
        Fragment result = null;
        // Cached fragments are reused only once all three are cached.
        if (fragments.size() == MAX_FRAGMENTS_COUNT && fragments.get(position) != null) {
            result = fragments.get(position);
        } else if (callback != null) {
            result = callback.onCreateFragment(position);
            // List.add needs position ≤ the current size, so the first requests must come in order
            // 0, 1, 2.
            fragments.add(position, result);
        }
        return result;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String result = "";
        if (callback != null) {
            result = callback.onCreateTitle(position);
        }
        return result;
    }

    @Override
    public int getCount() {
        return MAX_FRAGMENTS_COUNT;
    }

    public interface Callback {
        Fragment onCreateFragment(int position);

        String onCreateTitle(int position);
    }
}
