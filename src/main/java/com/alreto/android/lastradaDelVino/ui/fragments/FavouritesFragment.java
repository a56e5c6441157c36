/*
 * Lists the cellars the user has liked as cards. The loader restarts on every resume, so likes
 * changed on a details screen show up on return. Each load parses the rows, attaches every
 * cellar's images and installs a new adapter, and a card tap opens the cellar's details with a
 * shared-element image transition.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.db.entity.CommonEntity;
import com.alreto.android.lastradaDelVino.db.entity.ImageEntity2;
import com.alreto.android.lastradaDelVino.ui.activities.CellarDetailsActivity;
import com.alreto.android.lastradaDelVino.ui.adapters.CellarRecyclerAdapter;
import com.alreto.android.lastradaDelVino.ui.adapters.OnCardItemClickListener;

import java.util.List;

public class FavouritesFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor>, OnCardItemClickListener {

  /**
   * Replaced on every load; card positions index into it.
   */
  private List<CommonEntity> favouritedCellars;

  public static FavouritesFragment newInstance() {
    return new FavouritesFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Uses the fragment's own loader manager with id 0, restarted on each resume to rerun the
    // query.
    getLoaderManager().restartLoader(0, null, this);
  }

  @Override
  protected void fillList(Cursor cursor) {
    favouritedCellars = CommonEntity.parseToList(cursor);
    for (CommonEntity cellar : favouritedCellars) {
      // One image query per liked cellar, run synchronously inside fillList.
      final Cursor imagesCursor = DataHelper.Cellars.getImagesForCellar(getActivity(), cellar.getID());
      cellar.setPhoto(ImageEntity2.parseToList(imagesCursor));
    }
    CellarRecyclerAdapter adapter = new CellarRecyclerAdapter(getActivity(), favouritedCellars, R.layout.cellar_card_item_layout, this);
    applyAdapter(adapter);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    return DataHelper.Favourites.createGetLikedProductsLoader(getActivity());
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    // An empty result fills an empty list, so unliking the last favourite clears it. A null one
    // leaves the list unchanged.
    if (data != null) {
      fillList(data);
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {

  }

  @Override
  public void onCardItemClick(View sharedView, int position) {
    // The position must match favouritedCellars, the list the current adapter was built from.
    final CommonEntity commonEntity = favouritedCellars.get(position);
    Intent intent = CellarDetailsActivity.createStartIntent(getActivity(), commonEntity.getID());
    // Uses the same shared-element name as the search screen uses for its card image.
    launchActivity(getActivity(), intent, sharedView.findViewById(R.id.card_image), "BaseListFragment:imageView");
  }
}
