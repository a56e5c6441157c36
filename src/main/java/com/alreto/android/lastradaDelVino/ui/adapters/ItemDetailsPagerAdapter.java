/*
 * Serves a fixed set of three pages whose fragments and titles come from a Callback. Each fragment
 * is created once per position and then kept in a slot list, while titles are asked for on every
 * call.
 */
package com.alreto.android.lastradaDelVino.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemDetailsPagerAdapter extends FragmentPagerAdapter {

    private static final int MAX_FRAGMENTS_COUNT = 3;

    /**
     * One slot per page, filled lazily by getItem.
     */
    private List<Fragment> fragments;

    private Callback callback;

    public ItemDetailsPagerAdapter(FragmentManager fm, Callback callback) {
        super(fm);
        this.callback = callback;
        // One slot per page, so pages can be requested in any order.
        fragments = new ArrayList<>(Collections.<Fragment>nCopies(MAX_FRAGMENTS_COUNT, null));
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = null;
        // A cached fragment is reused.
        if (fragments.get(position) != null) {
            result = fragments.get(position);
        } else if (callback != null) {
            // The callback is asked for a fragment only the first time a position is requested,
            // and later calls return the stored one.
            result = callback.onCreateFragment(position);
            fragments.set(position, result);
        }
        return result;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String result = "";
        if (callback != null) {
            // Unlike fragments, titles are not cached, so the callback is called every time.
            // Without a callback the title is "".
            result = callback.onCreateTitle(position);
        }
        return result;
    }

    @Override
    public int getCount() {
        return MAX_FRAGMENTS_COUNT;
    }

    /**
     * Supplies the content for positions 0 to 2.
     */
    public interface Callback {
        Fragment onCreateFragment(int position);

        String onCreateTitle(int position);
    }
}
