/*
 * Base for fragments that show a vertical RecyclerView list and open detail screens from it.
 * onCreateView builds the list with a linear layout manager and default item animations.
 * Subclasses load their data, pass an adapter to applyAdapter, and start detail activities through
 * launchActivity with a shared transition view.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.ui.activities.BaseActivity;
import com.alreto.android.lastradaDelVino.utils.FragmentUtils;

public abstract class BaseListFragment extends Fragment
{
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    protected View rootView;

    /**
     * Transition name passed along with the tapped image view; BaseCommonListFragment uses it for
     * card images.
     */
    public static final String IMAGE_TRANSITION_VIEW_NAME = "BaseListFragment:imageView";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated with no parent, so the returned view is attached by the fragment system, not
        // here.
        rootView = inflater.inflate(R.layout.list_fragment_layout, null, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return rootView;
    }

    protected void applyAdapter(RecyclerView.Adapter adapter)
    {
        // Before onCreateView has run, recyclerView is null, so the call is skipped without error.
        if (recyclerView != null && adapter != null)
        {
            RecyclerView.Adapter oldAdapter = recyclerView.getAdapter();
            // The adapter is set when there is none, it is empty, or the item count differs; a
            // reload with the same count swaps the new adapter and its data in over the old views.
            if (oldAdapter == null || oldAdapter.getItemCount() == 0 || oldAdapter.getItemCount() != adapter.getItemCount())
            {
                recyclerView.setAdapter(adapter);
            }
            else
            {
                recyclerView.swapAdapter(adapter, false);
            }
        }
    }

    protected abstract void fillList(Cursor cursor);

    protected void launchActivity(Activity activity, Intent intent, View transitionView, String transitionViewName)
    {
        // Protected and non-final, so a subclass can change how detail screens are opened.
        BaseActivity.launch(activity, intent, transitionView, transitionViewName);
    }

    protected void setTitle(String title)
    {
        // The host activity must be an ActionBarActivity, or this cast throws ClassCastException.
        FragmentUtils.setTitle((ActionBarActivity) getActivity(), title);
    }
}
