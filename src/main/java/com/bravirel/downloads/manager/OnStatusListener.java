/*
 * Turns status changes of one download into DownloadItem.DownloadState events. registerObserver
 * keeps a cursor on the item's row in the Downloads provider with a ContentObserver attached. Each
 * notification runs updateStatus, which rereads the row through DownloadManager, maps the numeric
 * status to a state and passes the result to the callback. When item.mServerMd5 is set, it also
 * checks the finished file's MD5 against it. errorCode holds the last reason code or check failure
 * and is read through getErrorCode.
 */
package com.bravirel.downloads.manager;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bravirel.downloads.DownloadManager;
import com.bravirel.downloads.Downloads;
import com.bravirel.downloads.Utils.FileUtils;

import java.io.File;

public class OnStatusListener {

    /**
     * Starts at -1 and is only overwritten, never reset, so it keeps the code from the latest
     * paused, failed or MD5-mismatch update.
     */
    int errorCode = -1;
    MyStatusContentObserver observer;
    Callback callback;
    DownloadItem item;
    Context context;
    Cursor cursor;

    public interface Callback {
        void onStateChanged(long downloadid, DownloadItem.DownloadState status);
    }

    public OnStatusListener(Context context, DownloadItem item) {
        this.item = item;
        this.context = context.getApplicationContext();
    }

    /**
     * Does nothing for a missing item or an id of -1, so no cursor or observer exists until the
     * item carries a real download id.
     */
    public void registerObserver() {
        if (item == null || item.mdownloadid == -1) {
            return;
        }
        if (cursor == null) {
            cursor = context.getContentResolver()
                    .query(Downloads.CONTENT_URI,
                            new String[] {
                                    "status"
                            },
                            "_id=?",
                            new String[] {
                                    "" + item.mdownloadid
                            }, null);
        }
        if (observer == null) {
            observer = new MyStatusContentObserver();
        }
        cursor.registerContentObserver(observer);
    }

    public void unregisterObserver() {
        if (cursor != null && observer != null) {
            cursor.unregisterContentObserver(observer);
            cursor.close();
            cursor = null;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Takes the item as a parameter, but the observer always passes this listener's own item
     * field.
     */
    private void updateStatus(DownloadItem item) {
        if (item == null || item.mdownloadid == -1) {
            return;
        }
        int status = -1;
        DownloadManager.Query query = null;
        query = new DownloadManager.Query();
        query.setFilterById(item.mdownloadid);
        DownloadManager mDownloadManager = new DownloadManager(context.getContentResolver(),
                context.getPackageName());
        Cursor cursor = mDownloadManager.query(query);
        if (cursor != null) {
            try {
                // An empty result, such as a download that no longer exists, produces no callback
                // at all.
                if (cursor.moveToFirst()) {
                    int statusColumn = cursor
                            .getColumnIndex("status");
                    if (statusColumn > 0) {
                        status = cursor.getInt(statusColumn);
                    }
                    DownloadItem.DownloadState downloadStat = DownloadItem.DownloadState.UNKNOWN;
                    switch (status) {
                        case 8:
                            downloadStat = DownloadItem.DownloadState.FINISH;
                            Log.d("Rong360DownloadManager", "Download" + item.murl + "status is FINISH");
                            // A finished download is reported as FAILED with error code 10001 when
                            // a server MD5 is set and the MD5 of the file at getFiledir differs.
                            // With no server MD5, the file is not checked.
                            if (!TextUtils.isEmpty(item.mServerMd5)
                                    && !TextUtils.equals(FileUtils.getFileMd5(new File(item
                                    .getFiledir())), item.mServerMd5)) {
                                downloadStat = DownloadItem.DownloadState.FAILED;
                                errorCode = 10001;
                                Log.d("Rong360DownloadManager",
                                        "Download" + item.murl + "status is FINISH but md5 is error");
                            }
                            break;
                        // Status 4 maps to PAUSE and status 16 to FAILED; both copy the reason
                        // column into errorCode when the column exists.
                        case 4:
                            downloadStat = DownloadItem.DownloadState.PAUSE;
                            int reasonColumn = cursor
                                    .getColumnIndex("reason");
                            if (reasonColumn > -1) {
                                errorCode = cursor.getInt(reasonColumn);
                            }
                            Log.d("Rong360DownloadManager", "Download" + item.murl
                                    + "status is pause and code " + errorCode);
                            break;
                        case 2:
                            downloadStat = DownloadItem.DownloadState.DOWNLOADING;
                            Log.d("Rong360DownloadManager", "Download" + item.murl + "status is DOWNLOADING");
                            break;
                        case 1:
                            downloadStat = DownloadItem.DownloadState.WAITING;
                            Log.d("Rong360DownloadManager", "Download" + item.murl + "status is WAITING");
                            break;
                        case 16:
                            downloadStat = DownloadItem.DownloadState.FAILED;
                            reasonColumn = cursor.getColumnIndex("reason");
                            if (reasonColumn > -1) {
                                errorCode = cursor.getInt(reasonColumn);
                                // Reason 1009 becomes FINISH only when a server MD5 is set and the
                                // existing file's MD5 equals it; otherwise the state stays FAILED.
                                if (errorCode == 1009) {
                                    File file = new File(item.getFiledir());
                                    if (!TextUtils.isEmpty(item.mServerMd5) && file != null && TextUtils.equals(FileUtils.getFileMd5(file), item.mServerMd5)) {
                                        downloadStat = DownloadItem.DownloadState.FINISH;
                                    }
                                }
                            }
                            Log.d("Rong360DownloadManager", "Download" + item.murl + downloadStat);
                            break;
                        // Unlisted status values leave the state UNKNOWN but still reach the
                        // callback below, because only a status left at -1 suppresses it.
                        default:
                            Log.d("Rong360DownloadManager", "Download" + item.murl + "status code" + status);
                            break;
                    }
                    if (status != -1 && callback != null && item != null) {
                        callback.onStateChanged(item.mdownloadid, downloadStat);
                    }

                }
            } catch (Exception e) {
                // An exception while reading the row or hashing the file is reported to the
                // callback as UNKNOWN instead of being thrown out of onChange.
                if (callback != null && item != null && item.mdownloadid != -1) {
                    callback.onStateChanged(item.mdownloadid, DownloadItem.DownloadState.UNKNOWN);
                }
            } finally {
                cursor.close();
            }
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    private class MyStatusContentObserver extends ContentObserver {

        public MyStatusContentObserver() {
            // Binds to the Looper of the thread that calls registerObserver, so status callbacks
            // arrive on that thread.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            updateStatus(item);
        }
    }
}
