/*
 * Builds the drawer's menu as a ListView whose rows come from the string resources in MENU_ITEMS,
 * and reports row taps to the host activity. onAttach casts the activity to the callback
 * interface, and onCreateView builds the list and routes row clicks to selectItem. setUp must run
 * afterwards with the drawer layout and toolbar, because close and selectItem use mDrawerLayout
 * and mFragmentContainerView, which are only set there. selectItem keeps the adapter's marking and
 * the list's checked row in step, closes the drawer, then notifies the activity.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.ui.adapters.MenuAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * The drawer's menu list. A tapped row is marked, the drawer closes and the host activity is told
 * the row's position.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Row order is the position order of NavigationDrawerCallbacks.onNavigationDrawerItemSelected.
     */
    private static final List<Integer> MENU_ITEMS = Arrays.asList(
            R.string.search,
            R.string.itineraries,
            R.string.news,
            R.string.offices,
            R.string.nearby,
            R.string.favorites,
            R.string.tracking);

    /**
     * A host that does not implement the interface fails in onAttach with a ClassCastException,
     * before any view exists.
     */
    private NavigationDrawerCallbacks mCallbacks;
    private ListView mDrawerListView;
    private MenuAdapter mAdapter;
    private DrawerLayout mDrawerLayout;
    /**
     * The drawer view passed to the drawer layout's open and close calls; it is found by id in
     * setUp.
     */
    private View mFragmentContainerView;
    /**
     * Kept as a field so the toggle stays registered as a drawer listener for the fragment's
     * lifetime.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement NavigationDrawerCallbacks.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = new ListView(getActivity());
        // The drawer lies over the content, so the space below the rows needs a background too.
        mDrawerListView.setBackgroundResource(R.color.menu_item_background);
        // Single choice lets setItemChecked in selectItem keep exactly one row highlighted.
        mDrawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mAdapter = new MenuAdapter(getActivity(), MENU_ITEMS);
        mDrawerListView.setAdapter(mAdapter);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return mDrawerListView;
    }

    /**
     * fragmentId is the id of this fragment's view in the drawer layout; the toggle takes over the
     * toolbar's navigation button.
     */
    public void setUp(int fragmentId, Toolbar toolbar, DrawerLayout drawerLayout) {
        // Looked up in the activity's view hierarchy, so the activity's layout must already be set
        // when setUp is called.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // As a drawer listener the toggle follows the drawer's slide and state, and syncState then
        // matches its icon to whether the drawer is open now.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    /**
     * Runs for taps and can also be called by the host directly, but only after setUp, since close
     * uses mDrawerLayout; the activity is notified last, after the drawer has started closing.
     */
    public void selectItem(int position) {
        mAdapter.selectItem(position);
        mDrawerListView.setItemChecked(position, true);
        close();
        mCallbacks.onNavigationDrawerItemSelected(position);
    }

    public boolean isDrawerOpen() {
        // Without setUp there is no drawer to be open.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void close() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }
}
