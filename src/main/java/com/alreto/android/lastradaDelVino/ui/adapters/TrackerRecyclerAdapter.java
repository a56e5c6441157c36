/*
 * Lists tracks as clickable rows that can be multi-selected and narrowed to tracks with a given
 * name string. A copy of the initial list in fullDataSet is the source for every filter pass and
 * every reset, while the inherited mDataSet is what the rows display. Selection is kept as track
 * ids rather than positions, so onBindViewHolder marks a row activated whenever its id is
 * selected, whatever list is currently shown. Row clicks are passed, with their position, to the
 * listener given to the constructor.
 */
package com.alreto.android.lastradaDelVino.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.db.entity.TrackEntity;

import java.util.ArrayList;
import java.util.List;

public class TrackerRecyclerAdapter extends BaseRecyclerAdapter<TrackEntity, TrackerRecyclerAdapter.ViewHolder>
        implements Filterable{

    /**
     * Unfiltered snapshot taken at construction; later changes to mDataSet do not reach it.
     */
    private List<TrackEntity> fullDataSet = new ArrayList<>();

    /**
     * Ids of selected tracks. Duplicates cannot appear, because toggleSelection removes an id that
     * is already present instead of adding it again.
     */
    private ArrayList<Integer> mSelectedItems = new ArrayList<>();

    public TrackerRecyclerAdapter(Context context, int rowLayout, List<TrackEntity> dataSet,
                                OnCardItemClickListener onCardItemClickListener){
        super(context, rowLayout, dataSet, onCardItemClickListener);
        fullDataSet.addAll(mDataSet);
    }

    @Override
    public TrackerRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(context).inflate(rowLayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TrackerRecyclerAdapter.ViewHolder viewHolder, int position) {
        TrackEntity track = mDataSet.get(position);
        viewHolder.title.setText(track.getTitle());
        viewHolder.type.setText(track.getNameString(viewHolder.title.getContext()));
        // Activated state reflects selection. It is set on every bind so that recycled views do
        // not keep an old state.
        viewHolder.itemView.setActivated(mSelectedItems.contains(track.get_id()));
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title;
        private TextView type;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            title = (TextView)itemView.findViewById(R.id.title);
            type = (TextView) itemView.findViewById(R.id.type);
        }

        @Override
        public void onClick(View v) {
            if(onCardItemClickListener != null){
                // Reports the adapter position of the clicked row to the listener, if one was
                // given.
                onCardItemClickListener.onCardItemClick(v, getPosition());
            }
        }

    }

    public void toggleSelection(int pos) {
        // Looks up the id at pos and flips its membership: with id 5 at position 0, a first call
        // adds 5 and a second call removes it.
        if(mSelectedItems.contains(mDataSet.get(pos).get_id())){
            // The Integer cast selects List.remove(Object), which removes the value 5 rather than
            // the element at index 5.
            mSelectedItems.remove((Integer)mDataSet.get(pos).get_id());
        }else{
            mSelectedItems.add(mDataSet.get(pos).get_id());
        }
        // Only this row is rebound, since only its activated state changed.
        notifyItemChanged(pos);
    }

    public void clearSelections() {
        mSelectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return mSelectedItems.size();
    }

    public ArrayList<Integer> getSelectedItems() {
        // Returns the live list, so later toggles and clears show through in what the caller
        // holds.
        return mSelectedItems;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's thread: every filter run starts from the full list, so
                // constraints do not stack on earlier results, and the shown list is left alone
                // until publishResults.
                FilterResults results = new FilterResults();
                if (constraint == null || constraint.length() == 0) {
                    results.count = fullDataSet.size();
                    results.values = new ArrayList<>(fullDataSet);
                    return results;
                }

                List<TrackEntity> trackList = new ArrayList<>();
                for (TrackEntity track : fullDataSet) {
                    // Keeps tracks whose name string, resolved with the adapter context, equals
                    // the constraint as a whole, not as a prefix or substring.
                    if (track.getNameString(context).equals(constraint)) {
                        trackList.add(track);
                    }
                }
                results.values = trackList;
                results.count = trackList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // With no matches, the full list is shown.
                if(results.count != 0){
                    // The shown list is replaced by the result list itself, so mDataSet no longer
                    // refers to the list it held before.
                    mDataSet = (List<TrackEntity>)results.values;
                    notifyDataSetChanged();
                } else {
                    setDefaultFilter();
                }
            }
        };
    }

    private void resetFilter(){
        // Refills whatever list mDataSet currently refers to from fullDataSet, so after a reset
        // the shown rows match the original set.
        mDataSet.clear();
        mDataSet.addAll(fullDataSet);
    }

    public void setDefaultFilter(){
        resetFilter();
        notifyDataSetChanged();
    }
}
