package com.bravirel.app.common.cache;

import com.bravirel.app.common.utils.BaseCommonUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Response bodies kept on disk under the app's cache folder, one file per cache key.
 */
public class HttpCacheManager {

    private static final HttpCacheManager INSTANCE = new HttpCacheManager();

    private HttpCacheManager() {
    }

    public static HttpCacheManager getInstance() {
        return INSTANCE;
    }

    private File file(String key) throws IOException {
        return new File(new File(BaseCommonUtil.context.getCacheDir(), "http_cache"), URLEncoder.encode(key, "UTF-8"));
    }

    /** The stored body, or null when there is none. */
    public synchronized String getCache(String key) {
        try {
            File f = file(key);
            if (!f.isFile()) {
                return null;
            }
            try (BufferedSource source = Okio.buffer(Okio.source(f))) {
                return source.readUtf8();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Keeps result under key; data is the caller's extra text and is not stored. */
    public synchronized void putCache(String key, String result, String data) {
        try {
            File f = file(key);
            f.getParentFile().mkdirs();
            try (BufferedSink sink = Okio.buffer(Okio.sink(f))) {
                sink.writeUtf8(result);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
