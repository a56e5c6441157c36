/*
 * Shows one cellar's details on the parallax layout from the base class. It loads the cellar row
 * by the id in the start intent, then the cellar's images and its favourite state, and wires a
 * like button and a share menu. Loading is chained: the cellar loader starts in onCreate, and the
 * images and like loaders start only when it finishes, all three reading the id from the intent
 * extras. The loaded entity is shared by the pager's fragment factory, the like toggle and the
 * share callback, each of which needs it to be non-null.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.db.entity.CommonEntity;
import com.alreto.android.lastradaDelVino.db.entity.ImageEntity2;
import com.alreto.android.lastradaDelVino.social.publisher.SocialPublisher;
import com.alreto.android.lastradaDelVino.ui.adapters.ImagesPagerAdapter;
import com.alreto.android.lastradaDelVino.ui.adapters.ItemDetailsPagerAdapter;
import com.alreto.android.lastradaDelVino.ui.fragments.ContactInfoFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.DescriptionFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.SingleItemMapFragment;
import com.alreto.android.lastradaDelVino.ui.view.pager.FragmentsPagerController;
import com.alreto.android.lastradaDelVino.ui.view.pager.OnCreateFragmentListener;
import com.alreto.android.lastradaDelVino.utils.CustomActionProvider;

import java.util.ArrayList;
import java.util.List;

public class CellarDetailsActivity extends BaseObservableScrollActivity implements LoaderManager.LoaderCallbacks<Cursor>, CustomActionProvider.Callback, ItemDetailsPagerAdapter.Callback, OnCreateFragmentListener {

    /**
     * IDs of this activity's loaders; onCreateLoader and onLoadFinished switch on them.
     */
    private static final int GET_CELLAR_LOADER_ID = 1;
    private static final int GET_IMAGES_LOADER_ID = 2;
    private static final int GET_LIKE_LOADER_ID = 3;

    /**
     * Key under which createStartIntent stores the cellar id; the loaders read it back from the
     * intent extras.
     */
    public static final String EXTRA_CELLAR_ID = "com.alreto.android.lastradaDelVino.CELLAR_ID";

    /**
     * Current favourite state, set from the like loader and flipped on each click.
     */
    private boolean isLiked;
    private CommonEntity entity;
    private FragmentsPagerController pagerController;

    public static Intent createStartIntent(Context context, int cellarId) {

        Intent intent = new Intent(context, CellarDetailsActivity.class);
        intent.putExtra(EXTRA_CELLAR_ID, cellarId);

        return intent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The like button stays unclickable until the like loader reports the favourite state.
        // mFab is used without a null check, so this screen's layout must contain it.
        mFab.setClickable(false);
        // The intent extras become the loader args, and restartLoader discards any earlier loader
        // with this id so the cellar is queried again.
        getSupportLoaderManager().restartLoader(GET_CELLAR_LOADER_ID, getIntent().getExtras(), this);

    }

    @Override
    protected int getContentViewResource() {
        return R.layout.cellar_details_activity;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Loader<Cursor> cursorLoader = null;
        switch (id) {

            case GET_CELLAR_LOADER_ID:

                // Bundle.getInt returns 0 when the key is absent.
                int cellarId = args.getInt(EXTRA_CELLAR_ID);
                cursorLoader = DataHelper.Cellars.createGetCellarsByIdCursorLoader(this, cellarId);
                break;

            case GET_IMAGES_LOADER_ID:

                int cellarForImages = args.getInt(EXTRA_CELLAR_ID);
                cursorLoader = DataHelper.Cellars.createImagesForCellarCursorLoader(this, cellarForImages);
                break;

            case GET_LIKE_LOADER_ID:

                int cellarForLike = args.getInt(EXTRA_CELLAR_ID);
                cursorLoader = DataHelper.Favourites.createGetLikedLoaderById(this, cellarForLike);
                break;
        }

        return cursorLoader;

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {

            case GET_CELLAR_LOADER_ID:

                if (cursor != null && cursor.moveToFirst()) {

                    entity = CommonEntity.valueOf(cursor);
                    setData(entity);

                }

                // initLoader reuses a loader already registered under these ids, so a later
                // redelivery of the cellar data does not restart the image and like queries.
                getSupportLoaderManager().initLoader(GET_IMAGES_LOADER_ID, getIntent().getExtras(), this);
                getSupportLoaderManager().initLoader(GET_LIKE_LOADER_ID, getIntent().getExtras(), this);
                break;

            case GET_IMAGES_LOADER_ID:

                if (cursor != null && cursor.moveToFirst()) {

                    List<ImageEntity2> images = ImageEntity2.parseToList(cursor);
                    initImagesAdapter(images);

                } else {

                    // With no image rows the placeholder text is shown and the pager keeps no
                    // adapter.
                    imageIsNotAvailableView.setVisibility(View.VISIBLE);
                }
                break;

            case GET_LIKE_LOADER_ID:

                // Without a loaded cellar there is nothing to like, so the FAB stays hidden and
                // unclickable.
                if (entity == null) {
                    break;
                }
                mFab.setClickable(true);
                setFloatButton(R.drawable.ic_like, onLikeClickListener);
                // Any row in the favourites result means the cellar is liked; an empty or null
                // cursor means not liked.
                isLiked = cursor != null && cursor.moveToFirst();
                toggleView(isLiked);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Passes the state from before the click to toggleLike, then flips the local flag and the icon
     * without waiting for a reload.
     */
    private View.OnClickListener onLikeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            DataHelper.Favourites.toggleLike(CellarDetailsActivity.this, entity.getID(), isLiked);
            isLiked = !isLiked;
            toggleView(isLiked);

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.share_menu, menu);

        MenuItem shareMenuItem = menu.findItem(R.id.pick_action_provider);
        if (shareMenuItem != null) {

            // The menu resource must declare CustomActionProvider for this item for the cast to
            // succeed; returning true shows the menu.
            CustomActionProvider customActionProvider = (CustomActionProvider) MenuItemCompat.getActionProvider(shareMenuItem);
            customActionProvider.setCallback(this);

        }

        return true;

    }

    /**
     * Called only after a cellar row was parsed, so onCreateFragment can rely on entity. Tab
     * titles are listed in the order of DESCRIPTION_FRAG_ID, CONTACT_FRAG_ID and MAP_FRAG_ID.
     */
    private void setData(CommonEntity entity) {
        setTitle(entity.getName());

        pagerController = (FragmentsPagerController) findViewById(R.id.fragments_pager_controller);

        List<Integer> d = new ArrayList<Integer>() {{
            add(R.string.description);
            add(R.string.contact);
            add(R.string.map);
        }};

        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, R.layout.button_pager_controller, d);
        pagerController.setAdapter(adapter, this);
    }

    /**
     * The pager indicator is refreshed after the adapter change so it reflects the new page count.
     */
    private void initImagesAdapter(List<ImageEntity2> images) {

        ImagesPagerAdapter imagesPagerAdapter = new ImagesPagerAdapter(this, images);
        mViewPager.setAdapter(imagesPagerAdapter);
        mPagerIndicator.notifyDataSetChanged();

    }

    @Override
    public void onSocialSelected(SocialPublisher publisher) {
        // Nothing is shared before a cellar has loaded.
        if (entity != null) {
            publisher.publish(entity);
        }
    }

    @Override
    public Fragment onCreateFragment(int i) {

        Fragment fragment = null;

        // Index i is the tab position from the list in setData, so 0, 1 and 2 give description,
        // contact and map; any other index returns null.
        switch (i) {
            case DESCRIPTION_FRAG_ID:
                fragment = DescriptionFragment.newInstance(entity.getDescription());
                break;
            case CONTACT_FRAG_ID:
                fragment = ContactInfoFragment.newInstance(entity);
                break;
            case MAP_FRAG_ID:
                // Longitude is passed before latitude.
                fragment = SingleItemMapFragment.newInstance(entity.getLongitude(), entity.getLatitude());
                break;
        }

        return fragment;
    }

    @Override
    public String onCreateTitle(int i) {

        // An index outside the three pages yields an empty title.
        String title = "";
        Resources resources = getResources();

        switch (i) {
            case DESCRIPTION_FRAG_ID:
                title = resources.getString(R.string.description);
                break;
            case CONTACT_FRAG_ID:
                title = resources.getString(R.string.contact);
                break;
            case MAP_FRAG_ID:
                title = resources.getString(R.string.map);
                break;
        }

        return title;
    }

    private void toggleView(boolean like) {

        // The green icon marks a liked cellar.
        int icon = like ? R.drawable.ic_like_green : R.drawable.ic_like;
        mFab.setImageResource(icon);

    }

    @Override
    protected void onStop() {

        super.onStop();

        // pagerController is still null when no cellar row was loaded, since only setData assigns
        // it.
        if(pagerController != null) {
            pagerController.removeCachedFragments();
        }

    }
}
