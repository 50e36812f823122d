package com.altato.jinniunote.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images (URLs) into views through Glide.
 */
public class ImageLoader {

    /** Shows the error image when the image cannot be loaded. */
    public static void loadImageWithError(Context context, Object model, ImageView view, int errorRes) {
        Glide.with(context).load(model).error(errorRes).into(view);
    }

    /** Shows the placeholder until the image has loaded, and when it cannot. */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView view, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }

    public static void loadImageNoPlaceholder(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /** Shows the placeholder until the image has loaded, and the error image when it cannot. */
    public static void loadImageWithSizes(Context context, String url, ImageView view, int placeholderRes, int errorRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes).into(view);
    }

    /** A round image, cut from the middle of the picture. */
    public static void loadRoundImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).transform(new RoundedCornersTransform(context, 1000, true)).into(view);
    }
}
