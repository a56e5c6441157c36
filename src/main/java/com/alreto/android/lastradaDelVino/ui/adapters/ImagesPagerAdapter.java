/*
 * Builds each page on demand as a center-cropped ImageView whose big image is loaded through
 * PicassoImageLoader, and removes it when the pager lets it go; the view itself serves as the page
 * key.
 */
package com.alreto.android.lastradaDelVino.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.db.entity.ImageEntity2;
import com.alreto.android.lastradaDelVino.utils.PicassoImageLoader;

import java.util.List;

/**
 * One page per image, showing its big version.
 */
public class ImagesPagerAdapter extends PagerAdapter {

    private Context context;
    private List<ImageEntity2> images;

    public ImagesPagerAdapter(Context context, List<ImageEntity2> images) {
        this.context = context;
        // The list is kept as passed, so changes to it need notifyDataSetChanged on this adapter.
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        PicassoImageLoader.loadImage(context, images.get(position).big, imageView, R.drawable.immagine_non_disponibile);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added in instantiateItem; the next visit to this page builds and loads
        // a new one.
        container.removeView((View) object);
    }
}
