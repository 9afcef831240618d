package com.bravirel.app.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Loads pictures from URLs into image views, cached in memory and on disk. */
public class PictureUtil {

    /** The default picture shows while loading, on an empty URL and on failure. */
    public static void setCachedImage(Context context, ImageView imageView, String url, int defaultRes) {
        display(imageView, url, defaultRes, true, true);
    }

    /** Like setCachedImage, and the view's background is cleared. */
    public static void setCachedImageNoBg(Context context, ImageView imageView, String url, int defaultRes) {
        imageView.setBackgroundDrawable(null);
        display(imageView, url, defaultRes, true, true);
    }

    /** The default picture shows only until the load completes or fails; while loading, none. */
    public static void setCachedImageNeedCompleteDefault(Context context, ImageView imageView, String url, int defaultRes) {
        display(imageView, url, defaultRes, false, true);
    }

    private static void display(ImageView imageView, String url, int defaultRes, boolean onLoading, boolean onFail) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (onLoading) {
            builder.showImageOnLoading(defaultRes);
        }
        if (onFail) {
            builder.showImageOnFail(defaultRes);
        }
        ImageLoader.getInstance().displayImage(url, imageView, builder.build());
    }
}
