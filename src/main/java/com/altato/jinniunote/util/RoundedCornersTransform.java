/*
 * Glide bitmap transformation that paints the source through a clamped BitmapShader into a new
 * ARGB_8888 bitmap, clipped by a rounded rectangle. The constructors fix the radius in pixels and
 * the crop choice. transform then either keeps the source size or, when cropping, scales and
 * centres the shader to fill the requested size. getId folds both values into the identifier Glide
 * caches results by, so different radii or crop settings are cached apart.
 */
package com.altato.jinniunote.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds an image's corners by a radius in dp; centerCrop crops it to the view's size first.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private final float radius;
    private final boolean centerCrop;

    public RoundedCornersTransform(Context context, int radiusDp) {
        this(context, radiusDp, false);
    }

    public RoundedCornersTransform(Context context, int radiusDp, boolean centerCrop) {
        super(context);
        // Converts dp to pixels once; for example 8 dp on a density-2 screen gives a 16 px radius.
        this.radius = radiusDp * context.getResources().getDisplayMetrics().density;
        this.centerCrop = centerCrop;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Without cropping, the output keeps the source's own size and outWidth and outHeight are
        // ignored.
        int width = centerCrop ? outWidth : toTransform.getWidth();
        int height = centerCrop ? outHeight : toTransform.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        if (centerCrop) {
            // One scale for both sides, enough to cover the view; the overflow is cut evenly.
            float scale = Math.max(width / (float) toTransform.getWidth(), height / (float) toTransform.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // Example: a 200x100 source into 100x100 gives scale max(0.5, 1) = 1 and an x offset
            // of (100 - 200) / 2 = -50, so the middle 100 px show.
            matrix.postTranslate((width - toTransform.getWidth() * scale) / 2, (height - toTransform.getHeight() * scale) / 2);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return "RoundedCornersTransform(" + radius + "," + centerCrop + ")";
    }
}
