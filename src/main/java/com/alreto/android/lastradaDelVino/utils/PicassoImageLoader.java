/*
 * Loads remote images into image views through Picasso, with one placeholder used for both the
 * loading and the error state.
 */
package com.alreto.android.lastradaDelVino.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoImageLoader {

    /**
     * Loads url into imageView, showing placeholder while it loads and when it fails. Without a
     * url only the placeholder is shown.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        if (TextUtils.isEmpty(url)) {
            // Picasso shows the placeholder for a null path and cancels any earlier request for
            // the view (it rejects an empty one).
            url = null;
        }
        // Picasso.with returns the shared instance, so every call uses its one memory cache.
        Picasso.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
