/*
 * Shows every cellar-type entity as a card list. A cursor loader, started when the activity is
 * created, queries the entities. On each finished load, fillList parses the rows, attaches each
 * cellar's images and installs a fresh adapter, and a card tap opens that cellar's details screen.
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
import com.alreto.android.lastradaDelVino.db.entity.EntityType;
import com.alreto.android.lastradaDelVino.db.entity.ImageEntity2;
import com.alreto.android.lastradaDelVino.ui.activities.CellarDetailsActivity;
import com.alreto.android.lastradaDelVino.ui.adapters.CellarRecyclerAdapter;
import com.alreto.android.lastradaDelVino.ui.adapters.OnCardItemClickListener;

import java.util.List;

public class CellarsFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor>, OnCardItemClickListener {

  /**
   * Replaced on every load. Card taps index into it by position, so it must match the list the
   * current adapter was built from.
   */
  private List<CommonEntity> mDataSet;

  public static CellarsFragment newInstance() {
    return new CellarsFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  protected void fillList(Cursor cursor) {
    mDataSet = CommonEntity.parseToList(cursor);
    // One image query per cellar, run synchronously inside fillList; five cellars mean five extra
    // queries per load.
    for (CommonEntity cellar : mDataSet) {
      final Cursor imagesCursor = DataHelper.Cellars.getImagesForCellar(getActivity(), cellar.getID());
      cellar.setPhoto(ImageEntity2.parseToList(imagesCursor));
    }
    CellarRecyclerAdapter adapter = new CellarRecyclerAdapter(getActivity(), mDataSet, R.layout.cellar_card_item_layout, this);
    applyAdapter(adapter);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Uses the activity's loader manager with id 0; restartLoader drops any earlier loader with
    // that id and runs a new query.
    getActivity().getSupportLoaderManager().restartLoader(0, null, this);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    return DataHelper.Common.createGetAllByTypeCursorLoader(getActivity(), EntityType.CELLAR);
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    // Each finished load rebuilds the list and the adapter from scratch.
    fillList(data);
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {

  }

  @Override
  public void onCardItemClick(View view, int position) {
    final CommonEntity commonEntity = mDataSet.get(position);
    Intent intent = CellarDetailsActivity.createStartIntent(getActivity(), commonEntity.getID());
    startActivity(intent);
  }
}
