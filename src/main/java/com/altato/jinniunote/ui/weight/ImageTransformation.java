/*
 * A Glide transformation that scales a bitmap to the requested width and to the height that keeps
 * its proportions; the requested height is not used.
 */
package com.altato.jinniunote.ui.weight;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Fits an image to the view's width, keeping its proportions.
 */
public class ImageTransformation extends BitmapTransformation {

    public ImageTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // An 800x600 bitmap at width 400 gives 400 * 600 / 800 = 300. Math.max keeps the height at
        // least 1 px for very wide images.
        int height = Math.max(1, Math.round(toTransform.getHeight() * outWidth / (float) toTransform.getWidth()));
        return Bitmap.createScaledBitmap(toTransform, outWidth, height, true);
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key, so it stays fixed while the output stays the same.
        return "ImageTransformation";
    }
}
