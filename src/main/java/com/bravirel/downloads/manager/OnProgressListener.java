/*
 * Reports percentage progress for one download. registerObserver opens a cursor on this download's
 * row in the Downloads provider and attaches a ContentObserver. Each change notification makes
 * updateProgress read the row again through DownloadManager and pass the computed percent to the
 * callback. The cursor and observer are kept as fields so unregisterObserver can detach and close
 * them, and Rong360DownloadManager calls these two methods as the listener is added or removed.
 * Nothing is reported until setCallback has been given a non-null callback.
 */
package com.bravirel.downloads.manager;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.bravirel.downloads.DownloadManager;
import com.bravirel.downloads.Downloads;

public class OnProgressListener {

    MyContentObserver observer;
    Callback callback;
    long downloadId;
    Context context;
    Cursor cursor;

    public interface Callback {
        void onProgress(long downloadId, int progress);
    }

    /**
     * Keeps the application context so the listener does not hold an Activity alive while its
     * observer stays registered.
     */
    public OnProgressListener(Context context, long downloadId) {
        this.downloadId = downloadId;
        this.context = context.getApplicationContext();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Reads a fresh row on each call instead of using the registered cursor, and delivers progress
     * only when a positive total size is found; otherwise nothing reaches the callback.
     */
    private void updateProgress(long downLoadId) {
        int progress = 0;
        if (downLoadId != -1 && callback != null) {
            Log.d("Rong360DownloadManager", "downloadid=" + downLoadId);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downLoadId);
            DownloadManager mDownloadManager = new DownloadManager(context.getContentResolver(),
                    context.getPackageName());
            Cursor cursor = mDownloadManager.query(query);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        long downloadTotal = -1;
                        int totalSize = cursor
                                .getColumnIndex("total_size");
                        if (totalSize > 0) {
                            downloadTotal = cursor.getLong(totalSize);
                        }
                        long downloadbytes = -1;
                        int downLoadedBytes = cursor
                                .getColumnIndex("bytes_so_far");
                        if (downLoadedBytes > 0) {
                            downloadbytes = cursor.getLong(downLoadedBytes);
                        }
                        if (downloadTotal > 0) {
                            // For example, 512 bytes of a 2048-byte total gives 512 * 100 / 2048 =
                            // 25; the result is truncated, not rounded.
                            progress = (int) (downloadbytes * 100L / downloadTotal);
                            callback.onProgress(downLoadId, progress);
                        }
                        Log.d("Rong360DownloadManager", "fileSize=" + downloadTotal + ",bytesDL="
                                + downloadbytes + ",percent=" + progress);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
    }

    //notify download progress
    void registerObserver() {
        // Remembers whether this call created the cursor, so calling again on a live cursor does
        // not register the same observer twice.
        boolean fresh = cursor == null;
        if (cursor == null) {
            cursor = context.getContentResolver()
                    .query(Downloads.CONTENT_URI,
                            new String[] {
                                    "current_bytes",
                                    "total_bytes"
                            },
                            "_id=?",
                            new String[] {
                                    "" + downloadId
                            }, null);
        }
        if (observer == null) {
            observer = new MyContentObserver(downloadId, this);
        }
        if (fresh) {
            cursor.registerContentObserver(observer);
        }
    }

    void unregisterObserver() {
        if (cursor != null && observer != null) {
            cursor.unregisterContentObserver(observer);
            cursor.close();
            // Clearing the field lets a later registerObserver query a new cursor and register
            // again; the observer object itself is kept and reused.
            cursor = null;
        }
    }

    private class MyContentObserver extends ContentObserver {

        long downloadId;

        public MyContentObserver(long downloadId, OnProgressListener listener) {
            // The no-argument Handler binds to the Looper of the thread calling registerObserver,
            // so onChange and the callback run on that thread, which must have a Looper.
            super(new Handler());
            this.downloadId = downloadId;
        }

        @Override
        public void onChange(boolean selfChange) {
            updateProgress(downloadId);
        }
    }
}
