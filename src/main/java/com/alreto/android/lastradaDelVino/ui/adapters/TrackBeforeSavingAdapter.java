/*
 * Shows a list of tracks as cards that the user can reorder by dragging and prune with a remove
 * button, editing the list given to the constructor in place. A long click on a card starts a
 * drag. While it runs, the drag library calls getPositionForId and move to shift entries, and
 * onBindViewHolder hides the card whose id matches the dragged id. getTrackList returns that same
 * edited list, so the caller reads the final order and contents from it.
 */
package com.alreto.android.lastradaDelVino.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.db.entity.TrackEntity;
import com.makeramen.dragsortadapter.DragSortAdapter;

import java.util.List;

public class TrackBeforeSavingAdapter extends DragSortAdapter<TrackBeforeSavingAdapter.ViewHolder> {

    /**
     * The caller's list, not a copy; every remove and move changes it directly.
     */
    private final List<TrackEntity> mDataSet;

    class ViewHolder extends DragSortAdapter.ViewHolder implements View.OnLongClickListener
    {
        private TextView title;
        private TextView type;
        private CardView cardView;
        private ImageButton remove;

        /**
         * Set on each bind so the remove button deletes the track this card currently shows, even
         * after the holder is recycled.
         */
        private TrackEntity entity;

        public ViewHolder(View itemView)
        {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            type = (TextView) itemView.findViewById(R.id.type);
            cardView = (CardView)itemView.findViewById(R.id.card_view);
            remove = (ImageButton)itemView.findViewById(R.id.remove);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by equality on the entity, then redraws the whole list, since the
                    // removed position is not tracked here.
                    mDataSet.remove(entity);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public boolean onLongClick(@NonNull View v)
        {
            startDrag();
            return true;
        }
    }

    public TrackBeforeSavingAdapter(RecyclerView recyclerView, List<TrackEntity> dataSet)
    {
        super(recyclerView);
        this.mDataSet = dataSet;
    }

    @Override
    public TrackBeforeSavingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View cardItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_drag_and_drop_track,
                parent, false);
        ViewHolder holder = new ViewHolder(cardItem);
        // Registers the holder as the long-click listener for the whole card, and that long click
        // is what starts a drag.
        cardItem.setOnLongClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(TrackBeforeSavingAdapter.ViewHolder holder, int position)
    {
        TrackEntity track = mDataSet.get(position);
        int id = mDataSet.get(position).get_id();

        holder.entity = track;
        holder.type.setText(track.getNameString(holder.cardView.getContext()));
        holder.title.setText(track.getTitle());
        // The dragged track's own card stays invisible while it is dragged, leaving a gap where it
        // would drop.
        holder.cardView.setVisibility(getDraggingId() == id ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount()
    {
        return mDataSet.size();
    }

    @Override
    public long getItemId(int position)
    {
        return mDataSet.get(position).get_id();
    }

    @Override
    public int getPositionForId(long id)
    {
        // Linear search by id. With duplicate ids the first match wins, and an unknown id gives
        // NO_POSITION.
        for (int i = 0; i < mDataSet.size(); i++)
        {
            if (mDataSet.get(i).get_id() == id)
            {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public void move(int fromPosition, int toPosition)
    {
        // Removes then reinserts: for [A, B, C], move(0, 2) removes A to get [B, C], then inserts
        // it at index 2, giving [B, C, A].
        mDataSet.add(toPosition, mDataSet.remove(fromPosition));
    }

    public List<TrackEntity> getTrackList()
    {
        return mDataSet;
    }
}
