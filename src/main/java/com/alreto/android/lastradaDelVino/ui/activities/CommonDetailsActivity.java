/*
 * Gives subclasses a shared details screen for entities with a title, text and coordinates.
 * Subclasses supply the two cursor loaders and the intent key, while this class chains the
 * loaders, parses the row, builds a description and map pager and fills the image pager. onCreate
 * starts the data loader with the intent extras. When it finishes, the parsed entity is stored and
 * the images loader starts with the same extras, so both loaders must read the id from the same
 * key.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.ArrayAdapter;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.db.entity.CommonEntity2;
import com.alreto.android.lastradaDelVino.db.entity.ImageEntity2;
import com.alreto.android.lastradaDelVino.ui.adapters.ImagesPagerAdapter;
import com.alreto.android.lastradaDelVino.ui.fragments.DescriptionFragment;
import com.alreto.android.lastradaDelVino.ui.fragments.SingleItemMapFragment;
import com.alreto.android.lastradaDelVino.ui.view.pager.FragmentsPagerController;
import com.alreto.android.lastradaDelVino.ui.view.pager.OnCreateFragmentListener;
import com.alreto.android.lastradaDelVino.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonDetailsActivity extends BaseObservableScrollActivity implements LoaderManager.LoaderCallbacks<Cursor>, OnCreateFragmentListener {
    /**
     * Loader ids shared by all subclasses.
     */
    protected final int DATA_LOADER_ID = 1000;
    protected final int IMAGES_LOADER_ID = 1001;

    /**
     * Set only when the data cursor has a row; onCreateFragment reads it and is reached only after
     * fillData has set the pager adapter.
     */
    protected CommonEntity2 entity;

    @Override
    protected int getContentViewResource() {
        return R.layout.itineraries_details_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportLoaderManager().restartLoader(DATA_LOADER_ID, getIntent().getExtras(), this);
    }

    protected void fillData(CommonEntity2 entity) {
        setTitle(entity.getTitle());
        initPager();
    }

    /**
     * The title list fixes the page order, 0 for description and 1 for map, which onCreateFragment
     * relies on.
     */
    protected void initPager() {
        FragmentsPagerController pagerController = (FragmentsPagerController) findViewById(R.id.fragments_pager_controller);

        List<Integer> d = new ArrayList<Integer>() {{
            add(R.string.description);
            add(R.string.map);
        }};

        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, R.layout.button_pager_controller , d);
        pagerController.setAdapter(adapter, this);

    }

    // initialize images
    protected void initImagesAdapter(List<ImageEntity2> images) {
        ImagesPagerAdapter imagesPagerAdapter = new ImagesPagerAdapter(this, images);
        mViewPager.setAdapter(imagesPagerAdapter);
        mPagerIndicator.notifyDataSetChanged();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> cursorLoader = null;
        // Unknown ids fall through both cases and return null.
        switch (id) {
            case DATA_LOADER_ID:
                cursorLoader = createDataLoader(args);
                break;
            case IMAGES_LOADER_ID:
                cursorLoader = createImagesLoader(args);
        }
        return cursorLoader;
    }

    /**
     * Each subclass reads its own id from args, which are the start intent's extras.
     */
    protected abstract Loader<Cursor> createDataLoader(Bundle args);
    protected abstract Loader<Cursor> createImagesLoader(Bundle args);

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        switch (loader.getId()) {

            case DATA_LOADER_ID:
                if (data != null && data.moveToFirst()) {
                    entity = CommonEntity2.valueOf(data);
                    fillData(entity);
                }
                // restartLoader replaces any earlier images loader, so images are queried again
                // each time the data loader delivers, even when no data row was found.
                getSupportLoaderManager().restartLoader(IMAGES_LOADER_ID, getIntent().getExtras(), this);
                break;

            case IMAGES_LOADER_ID:
                // Without image rows the pager is left without an adapter.
                if (data != null && data.moveToFirst()) {
                    List<ImageEntity2> images = ImageEntity2.parseToList(data);
                    initImagesAdapter(images);
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public Fragment onCreateFragment(int i) {

        Fragment fragment = null;

        switch (i) {
            case 0:
                fragment = DescriptionFragment.newInstance(entity.getText());
                break;
            case 1:
                // Coordinates are stored as strings and parsed with Utils.parseDouble, with
                // longitude passed first.
                fragment = SingleItemMapFragment.newInstance(Utils.parseDouble(entity.getGlng()), Utils.parseDouble(entity.getGlat()));
                break;
        }

        return fragment;
    }
}
