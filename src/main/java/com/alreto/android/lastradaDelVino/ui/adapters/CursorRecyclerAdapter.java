/*
 * Binds RecyclerView rows from one shared cursor: each bind moves the cursor to the row's position
 * before the subclass reads it. The cursor is replaced with swapCursor, which hands the old one
 * back, or changeCursor, which closes it; filtering ends in changeCursor, so a filtered query
 * replaces and closes the current cursor.
 */
package com.alreto.android.lastradaDelVino.ui.adapters;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;

/**
 * RecyclerView adapter over the rows of a cursor. Filtering runs the FilterQueryProvider's query
 * off the UI thread and then swaps in the cursor it returns.
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements Filterable {

    private Cursor mCursor;
    private FilterQueryProvider mFilterQueryProvider;
    private CursorFilter mCursorFilter;

    public CursorRecyclerAdapter(Cursor cursor) {
        // May be null; getItemCount then reports no rows, so no bind runs until a cursor is set.
        mCursor = cursor;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Because all rows share one cursor, subclasses must read it during onBindViewHolderCursor
        // and not keep it.
        mCursor.moveToPosition(position);
        onBindViewHolderCursor(holder, mCursor);
    }

    /**
     * The cursor is already on the row to bind.
     */
    public abstract void onBindViewHolderCursor(VH holder, Cursor cursor);

    @Override
    public int getItemCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /**
     * Swaps in the new cursor and closes the old one.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    /**
     * Swaps in the new cursor and returns the old one unclosed, or null when the cursor is the same.
     */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == mCursor) {
            return null;
        }
        Cursor old = mCursor;
        mCursor = newCursor;
        // Redraws every row, since the new cursor may differ in size and order.
        notifyDataSetChanged();
        return old;
    }

    public void setFilterQueryProvider(FilterQueryProvider filterQueryProvider) {
        mFilterQueryProvider = filterQueryProvider;
    }

    @Override
    public Filter getFilter() {
        if (mCursorFilter == null) {
            mCursorFilter = new CursorFilter();
        }
        return mCursorFilter;
    }

    private class CursorFilter extends Filter {

        /**
         * Runs on Filter's worker thread.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // setFilterQueryProvider must have been called first, as the provider is used here
            // without a check.
            Cursor cursor = mFilterQueryProvider.runQuery(constraint);
            FilterResults results = new FilterResults();
            if (cursor != null) {
                results.count = cursor.getCount();
                results.values = cursor;
            }
            return results;
        }

        /**
         * Runs on the UI thread. A null query result keeps the current cursor.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null && results.values != mCursor) {
                // The old cursor is closed here, so anything still holding it from getCursor must
                // stop using it.
                changeCursor((Cursor) results.values);
            }
        }
    }
}
