/*
 * Keeps its text in the arguments bundle, which the framework restores when it recreates the
 * fragment, and shows it in a padded TextView built in code.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The description page of a details screen: the text from newInstance, kept in the arguments.
 */
public class DescriptionFragment extends Fragment {

    private static final String TEXT_ARGUMENT = "com.alreto.android.lastradaDelVino.argument.TEXT";

    public static DescriptionFragment newInstance(String text) {
        DescriptionFragment fragment = new DescriptionFragment();
        Bundle args = new Bundle();
        args.putString(TEXT_ARGUMENT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        // 16 dp in pixels: a density of 2.0 gives 32, and 1.33 gives 21.28, which the cast cuts to
        // 21.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(getArguments().getString(TEXT_ARGUMENT));
        return textView;
    }
}
