/*
 * Shows CommonEntity items as cards in a RecyclerView. onCreateViewHolder inflates the row layout
 * passed to the constructor, and onBindViewHolder fills a card with the item's image, name and
 * "not available" label. Each holder reports taps, with its position, to the shared click
 * listener.
 */
package com.alreto.android.lastradaDelVino.ui.adapters;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.db.entity.CommonEntity;
import com.alreto.android.lastradaDelVino.utils.PicassoImageLoader;

import java.util.List;

public class CellarRecyclerAdapter extends BaseRecyclerAdapter<CommonEntity, CellarRecyclerAdapter.ViewHolder> {

    public CellarRecyclerAdapter(Context context, List<CommonEntity> cellars,
                                 int rowLayout,
                                 OnCardItemClickListener onCardItemClickListener) {
        super(context, rowLayout, cellars, onCardItemClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, and attachToRoot is false because RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(context).inflate(rowLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The position is an index into mDataSet, so the list must not change without the adapter
        // being notified.
        CommonEntity common = mDataSet.get(i);
        String url = common.getDefaultImage();
        PicassoImageLoader.loadImage(context, url, viewHolder.image, R.drawable.immagine_non_disponibile);
        // The "not available" label shows only when the item has no image.
        viewHolder.imageIsNotAvailable.setVisibility(TextUtils.isEmpty(url) ? View.VISIBLE : View.GONE);
        viewHolder.title.setText(common.getName());
    }

    /**
     * Looks up the card's views once, when it is inflated, so binding a recycled row only sets
     * values.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private ImageView image;
        private TextView imageIsNotAvailable;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            title = (TextView) itemView.findViewById(R.id.card_title);
            image = (ImageView) itemView.findViewById(R.id.card_image);
            // Every card gets this same fixed transition name, and a shared-element transition to
            // another screen matches on it.
            ViewCompat.setTransitionName(image, "BaseListFragment:imageView");
            imageIsNotAvailable = (TextView) itemView.findViewById(R.id.image_is_not_available);
        }

        @Override
        public void onClick(View view) {
            // With no listener, taps are ignored.
            if (onCardItemClickListener != null) {
                // Only the position is reported, so the listener looks the item up in its own copy
                // of the list.
                onCardItemClickListener.onCardItemClick(view, getPosition());
            }
        }
    }
}
