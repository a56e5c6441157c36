/*
 * Shared base for the card list adapters: it holds the context, row layout, backing list and click
 * listener that subclasses read when inflating and binding rows, and it derives the row count from
 * the list.
 */
package com.alreto.android.lastradaDelVino.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<E, T extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<T> {

    protected Context context;
    protected int rowLayout;
    protected List<E> mDataSet;
    protected OnCardItemClickListener onCardItemClickListener;

    public BaseRecyclerAdapter(Context context, int rowLayout, List<E> dataSet,
                               OnCardItemClickListener onCardItemClickListener) {
        this.context = context;
        this.rowLayout = rowLayout;
        this.mDataSet = dataSet;
        this.onCardItemClickListener = onCardItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return mDataSet == null ? 0 : mDataSet.size();
    }
}
