/*
 * Shows search results from a Cursor as cards. The superclass drives binding and passes a cursor
 * to onBindViewHolderCursor, which turns it into a CommonEntity and sets the card's image and
 * name. Rows use the layout chosen by the caller, and taps report the card's position to an
 * optional listener.
 */
package com.alreto.android.lastradaDelVino.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.db.entity.CommonEntity;
import com.alreto.android.lastradaDelVino.utils.PicassoImageLoader;

public class SearchCursorRecyclerAdapter extends CursorRecyclerAdapter<SearchCursorRecyclerAdapter.ViewHolder> {
    private Context context;
    private int rowLayout;
    private OnCardItemClickListener onCardItemClickListener;

    public SearchCursorRecyclerAdapter(Cursor cursor, Context context, int rowLayout,
                                       OnCardItemClickListener onCardItemClickListener) {
        super(cursor);
        this.context = context;
        this.rowLayout = rowLayout;
        this.onCardItemClickListener = onCardItemClickListener;
    }

    @Override
    public void onBindViewHolderCursor(ViewHolder viewHolder, Cursor cursor) {
        // The entity is built from the cursor it is given, so all values come from that one row.
        CommonEntity common = CommonEntity.valueOf(cursor);
        String url =  common.getDefaultImage();
        // No "not available" label is handled here, since the holder finds only the title and
        // image views.
        PicassoImageLoader.loadImage(context, url, viewHolder.image, R.drawable.immagine_non_disponibile);
        viewHolder.title.setText(common.getName());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, and the parent only
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(rowLayout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the title and image views once per inflated row and listens for taps on the whole
     * card.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            title = (TextView) itemView.findViewById(R.id.card_title);
            image = (ImageView) itemView.findViewById(R.id.card_image);
        }

        @Override
        public void onClick(View view) {
            if (onCardItemClickListener != null) {
                // Only the position is passed on, so the listener has to read the matching row
                // from the cursor itself. A null listener leaves taps unhandled.
                onCardItemClickListener.onCardItemClick(view, getPosition());
            }
        }
    }
}
