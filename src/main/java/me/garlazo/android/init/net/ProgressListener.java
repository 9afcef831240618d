package me.garlazo.android.init.net;

public interface ProgressListener {
    void onProgress(String key, long currentBytes, long totalBytes);
}
