package com.bravirel.app.common.http;

/**
 * Told how much of an uploaded file has been written.
 */
public interface OnUploadProgressListener {
    void onProgress(String id, long current, long total);
}
