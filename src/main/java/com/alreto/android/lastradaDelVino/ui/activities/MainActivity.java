/*
 * Hosts the main screen: a toolbar, a navigation drawer and one content area whose fragment is
 * swapped as the user navigates. The drawer fragment calls back into
 * onNavigationDrawerItemSelected, which replaces the content without touching the back stack. The
 * search fragment calls back into onShowSearchResultFragment, which adds its result screen to the
 * back stack. The options menu opens other activities. The back key closes an open drawer before
 * it leaves any screen.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.ui.fragments.FavouritesFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.HorseRoadsListFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.ItinerariesFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.NaturalParksFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.NavigationDrawerFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.NearbyFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.NewsFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.OfficesFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.PointsOfInterestFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.SearchByCategoryFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.SearchByCategoryResultFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.SearchFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.TrackListFragment;
import com.alreto.android.lastradaDelVino.vos.Prefs;

public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, SearchByCategoryFragment.Callback
{


	/**
	 * Drawer fragment found in the layout during onCreate; onBackPressed relies on it being set.
	 */
	private NavigationDrawerFragment mDrawerFragment;

	/**
	 * Plain explicit intent with no extras, used by screens that hand over to the main screen.
	 */
	public static Intent createStartIntent(Context context)
	{
		return new Intent(context, MainActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		mDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		if (toolbar != null)
		{
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			// Drawer setup and the initial selection only happen when the layout has a toolbar.
			// Position 0 is the search entry in onNavigationDrawerItemSelected; a recreated activity
			// keeps the screen and back stack that its fragment manager restores.
			mDrawerFragment.setUp(R.id.navigation_drawer, toolbar, (DrawerLayout) findViewById(R.id.drawer_layout));
			if (savedInstanceState == null)
			{
				mDrawerFragment.selectItem(0);
			}
		}
		// Help appears only on a first creation, not after recreation, and when the SHOW_HELP
		// preference holds true; an unset preference counts as true. Unlike the drawer setup, this
		// does not depend on the toolbar.
		if (savedInstanceState == null && Prefs.SHOW_HELP.restore(true))
		{
			startActivity(HelpActivity.createStartIntent(this, true));
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	/**
	 * Each handled item starts its activity and then falls through to the superclass, so the
	 * returned value always comes from super, for handled and unhandled items alike.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.action_information:
				startActivity(InfoActivity.createStartIntent(this));
				break;
			case R.id.action_settings:
				startActivity(SettingsActivity.createStartIntent(this));
				break;
			case R.id.action_suggested_apps:
				startActivity(PartnerAppsActivity.createStartIntent(this));
				break;
			case R.id.action_show_help:
				startActivity(HelpActivity.createStartIntent(this, false));
				break;
			case R.id.action_partners:
				startActivity(NewPartnersActivity.createStartIntent(this, false));
				break;
			case R.id.action_exit:
				// Brings the launcher home screen to the front and finishes only this activity.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Drawer positions 0 to 6 each set the action bar title and build one fresh fragment.
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position)
	{
		Fragment fragment = null;
		ActionBar actionBar = getSupportActionBar();
		switch (position)
		{
			case 0:
				actionBar.setTitle(R.string.search);
				fragment = SearchFragment.newInstance();
				break;
			case 1:
				actionBar.setTitle(R.string.itineraries);
				fragment = ItinerariesFragment.newInstance();
				break;
			case 2:
				actionBar.setTitle(R.string.news);
				fragment = NewsFragment.newInstance();
				break;
			case 3:
				actionBar.setTitle(R.string.offices);
				fragment = OfficesFragment.newInstance();
				break;
			case 4:
				actionBar.setTitle(R.string.nearby);
				fragment = NearbyFragment.newInstance();
				break;
			case 5:
				actionBar.setTitle(R.string.favorites);
				fragment = FavouritesFragment.newInstance();
				break;
			case 6:
				actionBar.setTitle(R.string.tracking);
				fragment = TrackListFragment.newInstance();
				break;
		}

		FragmentManager fragmentManager = getSupportFragmentManager();

		// Replace without addToBackStack: switching drawer screens discards the previous screen,
		// so back from any of them leaves the activity.
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	/**
	 * The action bar title is the category title that is passed in, whichever fragment is chosen.
	 */
	@Override
	public void onShowSearchResultFragment(int id, String title)
	{
		getSupportActionBar().setTitle(title);
		Fragment fragment;
		// Category ids 4-7 have dedicated list screens
		switch (id)
		{
			case 4:
				fragment = OfficesFragment.newInstance();
				break;
			case 5:
				fragment = PointsOfInterestFragment.newInstance();
				break;
			case 6:
				fragment = HorseRoadsListFragment.newInstance();
				break;
			case 7:
				fragment = NaturalParksFragment.newInstance();
				break;

			default:
				// Every other id gets the generic result list, which receives both the id and the
				// title.
				fragment = SearchByCategoryResultFragment.newInstance(id, title);
				break;
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		// Added to the back stack, so back returns to the search screen that was shown before.
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
	}

	/**
	 * While the drawer is open, the first back press only closes it.
	 */
	@Override
	public void onBackPressed()
	{
		if (mDrawerFragment.isDrawerOpen())
		{
			mDrawerFragment.close();
		}
		else
		{
			super.onBackPressed();
		}
	}
}
