/*
 * Builds a plain list from the search_categories string array and passes the tapped row's position
 * and text to the host activity. The host is cast to Callback when attached, so it must implement
 * it, and the order of the array decides which id each row sends.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alreto.android.lastradaDelVino.R;

/**
 * The list of search categories. A tapped row asks the host activity to show that category.
 */
public class SearchByCategoryFragment extends Fragment {

    /**
     * Assigned in onAttach and used on every row tap.
     */
    private Callback mCallback;

    public static SearchByCategoryFragment newInstance() {
        return new SearchByCategoryFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement Callback.
        mCallback = (Callback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // Declared final so the click listener can read it; categories[position] is the tapped
        // row's text, for example position 2 gives the array's third entry.
        final String[] categories = getResources().getStringArray(R.array.search_categories);
        // simple_list_item_1 shows each string in a single text view.
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, categories));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is the category id.
                mCallback.onShowSearchResultFragment(position, categories[position]);
            }
        });
        return listView;
    }

    public interface Callback {
        /**
         * id 0-3: wine cellars, eat, sleep, local products; 4 offices, 5 points of interest,
         * 6 horse roads, 7 natural parks.
         */
        void onShowSearchResultFragment(int id, String title);
    }
}
