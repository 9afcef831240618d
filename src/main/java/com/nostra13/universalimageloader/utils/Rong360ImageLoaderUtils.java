package com.nostra13.universalimageloader.utils;

import android.content.Context;

import com.bravirel.android.lib.BuildConfig;
import com.bravirel.app.common.utils.BaseCommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's set-up of Universal Image Loader: memory and disk cache by default. In debug mode an
 * image URL goes through the same mock map as the HTTP layer (HttpBaseRequest.convertIfMock).
 */
public final class Rong360ImageLoaderUtils {

    private Rong360ImageLoaderUtils() {
    }

    public static void initUniversalImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .imageDownloader(new BaseImageDownloader(context) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        if (BaseCommonUtil.isDebugMode() && BuildConfig.mockUrlMap.containsKey(imageUri)) {
                            imageUri = BuildConfig.mockUrlMap.get(imageUri);
                        }
                        return super.getStreamFromNetwork(imageUri, extra);
                    }
                })
                .build();
        ImageLoader.getInstance().init(config);
    }
}
