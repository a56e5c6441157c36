// Stand-in for the com.makeramen:dragsortadapter library, which no registry serves: a RecyclerView
// adapter whose items the user reorders by dragging them (platform drag and drop on the list).
package com.makeramen.dragsortadapter;

import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;

/**
 * Items need stable ids: the dragged item is followed by its id while the list changes under it.
 */
public abstract class DragSortAdapter<VH extends DragSortAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final RecyclerView recyclerView;
    private long draggingId = RecyclerView.NO_ID;

    public DragSortAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        setHasStableIds(true);
        recyclerView.setOnDragListener(new DragListener());
    }

    /**
     * The id of the item being dragged, or RecyclerView.NO_ID (-1) when there is no drag.
     */
    public long getDraggingId() {
        return draggingId;
    }

    public abstract int getPositionForId(long id);

    /**
     * Moves the item at fromPosition in the data to toPosition; the adapter notifies the list.
     */
    public abstract void move(int fromPosition, int toPosition);

    @SuppressWarnings("deprecation")
    private void startDragging(ViewHolder holder) {
        draggingId = holder.getItemId();
        // startDrag rather than startDragAndDrop, which needs API 24.
        holder.itemView.startDrag(null, new View.DragShadowBuilder(holder.itemView), null, 0);
        // Rebinding lets the adapter hide the dragged item, leaving only the shadow.
        notifyItemChanged(holder.getAdapterPosition());
    }

    private class DragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_LOCATION:
                    // The dragged item takes the place of the item under the shadow.
                    View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    if (child != null) {
                        int from = getPositionForId(draggingId);
                        int to = recyclerView.getChildAdapterPosition(child);
                        if (from != RecyclerView.NO_POSITION && to != RecyclerView.NO_POSITION && from != to) {
                            move(from, to);
                            notifyItemMoved(from, to);
                        }
                    }
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    // Sent after a drop, wherever it lands, and when the drag is cancelled.
                    draggingId = RecyclerView.NO_ID;
                    notifyDataSetChanged();
                    break;
            }
            // Returning true from ACTION_DRAG_STARTED keeps the later events coming.
            return true;
        }
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Starts dragging this holder's item. The holder must be shown in the RecyclerView the
         * adapter was made with.
         */
        public final void startDrag() {
            RecyclerView recyclerView = (RecyclerView) itemView.getParent();
            ((DragSortAdapter<?>) recyclerView.getAdapter()).startDragging(this);
        }
    }
}
