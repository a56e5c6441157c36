/*
 * Search screen for cellars. Each edit of the search box runs the adapter's filter, whose query
 * provider asks DataHelper for matching cellar rows, so results come from that cursor rather than
 * from fillList. A tapped result opens the cellar's details with the card image as shared element.
 * The keyboard is hidden when the page stops being visible or when the fragment detaches.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FilterQueryProvider;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.db.DataHelper;
import com.alreto.android.lastradaDelVino.db.entity.CommonEntity;
import com.alreto.android.lastradaDelVino.ui.activities.CellarDetailsActivity;
import com.alreto.android.lastradaDelVino.ui.adapters.OnCardItemClickListener;
import com.alreto.android.lastradaDelVino.ui.adapters.SearchCursorRecyclerAdapter;
import com.alreto.android.lastradaDelVino.utils.KeyboardUtils;

public class CustomSearchFragment extends BaseListFragment implements OnCardItemClickListener {

  private View rootView;
  private EditText searchEditText;
  private SearchCursorRecyclerAdapter adapter;


  /**
   * Receives the current search text from the adapter's filter and returns a cursor of matching
   * cellars.
   */
  private FilterQueryProvider filterQueryProvider = new FilterQueryProvider() {
    @Override
    public Cursor runQuery(CharSequence c) {
      return DataHelper.Cellars.customSearchCursor(getActivity(), c);
    }
  };

  public static CustomSearchFragment newInstance() {
    return new CustomSearchFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // Inflates its own search layout in place of the parent's list layout.
    this.rootView = inflater.inflate(R.layout.custom_search_fragment, container, false);
    return rootView;
  }

  /**
   * Left empty because results arrive through the adapter's filter instead.
   */
  @Override
  protected void fillList(Cursor cursor) {

  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    this.searchEditText = (EditText) rootView.findViewById(R.id.search_edit_text);
    searchEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke starts a new filter with the whole current text, and no listener follows
        // the result. adapter is assigned later in this method, before the user can type.
        adapter.getFilter().filter(s, null);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.search_recycler_view);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    //create empty
    adapter = new SearchCursorRecyclerAdapter(null, getActivity(), R.layout.cellar_card_item_layout, this);
    adapter.setFilterQueryProvider(filterQueryProvider);
    mRecyclerView.setAdapter(adapter);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // isAdded guards getActivity, which returns null while the fragment is detached.
    if (!isVisibleToUser && isAdded()) {
      KeyboardUtils.hideKeyBoard(getActivity(), rootView);
    }
  }

  @Override
  public void onCardItemClick(View sharedView, int position) {
    final Cursor cursor = adapter.getCursor();
    // A closed cursor, or a position past its end, makes the tap do nothing.
    if (!cursor.isClosed() && cursor.moveToPosition(position)) {
      final CommonEntity commonEntity = CommonEntity.valueOf(cursor);
      Intent intent = CellarDetailsActivity.createStartIntent(getActivity(), commonEntity.getID());
      // The card image is the shared element, under the name given here.
      launchActivity(getActivity(), intent, sharedView.findViewById(R.id.card_image), "BaseListFragment:imageView");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Hides the keyboard when leaving, using the search box's window.
    KeyboardUtils.hideKeyBoard(getActivity(), searchEditText);
  }
}
