// Stand-in for the Google Maps Android API (whose renderer needs Google Play services): keeps the
// drawable resource id or the bitmap a marker icon was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Only this stub, not the real opaque class, exposes its source.
 */
public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /**
     * 0 when the icon was made from a bitmap.
     */
    public int getResourceId() {
        return resourceId;
    }

    /**
     * null when the icon was made from a resource.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
