/*
 * Single entry point for starting, removing and watching downloads through the DownloadManager
 * class. getInstance builds one shared manager on the application context. startDownload turns a
 * DownloadItem into a request, reusing or clearing any earlier download aimed at the same file,
 * and returns the id or -1. Progress and status listeners are kept in two lists: adding one
 * registers its content observer, and removing one unregisters it and closes its cursor.
 */
package com.bravirel.downloads.manager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bravirel.downloads.DownloadManager;
import com.bravirel.downloads.DownloadService;
import com.bravirel.downloads.Downloads;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Rong360DownloadManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile Rong360DownloadManager instance;
    private Context context;
    /**
     * Passed to each request unchanged, and stays -1 until setVisibility is called.
     */
    private int visibility = -1;
    DownloadManager downloadManager;
    private List<OnProgressListener> progressListeners = new ArrayList<OnProgressListener>();
    private List<OnStatusListener> statusListeners = new ArrayList<OnStatusListener>();

    private Rong360DownloadManager(Context context) {
        downloadManager = new DownloadManager(context.getContentResolver(),
                context.getPackageName());
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static Rong360DownloadManager getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (Rong360DownloadManager.class) {
                if (instance == null) {
                    instance = new Rong360DownloadManager(applicationContext);
                }
            }
        }
        return instance;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public long startDownload(DownloadItem item) {
        if (item == null || TextUtils.isEmpty(item.murl)) {
            return -1;
        }
        Intent intent = new Intent();
        intent.setClass(context, DownloadService.class);
        // Starts DownloadService for every item with a URL, including calls that end up returning
        // an existing id.
        context.startService(intent);
        Uri uri = Uri.parse(item.murl);
        Cursor c = null;
        try {
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setVisibility(visibility);
            if (item.notificationshowed) {
                request.setNotificationVisibility(1);
                request.setTitle(item.mfileName);
                request.setShowRunningNotification(true);
            }
            request.setMimeType(item.mimetype);
            if (item.mHeaderParams != null && item.mHeaderParams.size() > 0) {
                for (Map.Entry<String, String> entry : item.mHeaderParams.entrySet()) {
                    request.addRequestHeader(entry.getKey(), entry.getValue());
                }
            }
            // An item with no directory is given the app's files directory, and the item itself is
            // changed to keep that path.
            if (TextUtils.isEmpty(item.mfileDir)) {
                item.mfileDir = context.getFilesDir().getPath();
            }
            // For example, mfileDir "/data/x" and mfileName "a.apk" give "/data/x/a.apk", whose
            // file URI is both the destination and the hint searched below.
            String filedir = item.mfileDir + "/" + item.mfileName;
            File file = new File(filedir);
            Uri mHint = Uri.fromFile(file);
            request.setDestinationUri(mHint);
            //check whether the file already exists
            if (file != null && file.exists()) {
                // Sorting by _id descending makes the most recent download with the same hint the
                // one examined.
                c = context.getContentResolver().query(Downloads.CONTENT_URI,
                        new String[] {
                                "_id", "status"
                        },
                        "hint=?", new String[] {
                                mHint.toString()
                        }, "_id DESC");
                if (c != null && c.moveToFirst()) {
                    {
                        int idColumn = c.getColumnIndex("_id");
                        long id = c.getInt(idColumn);
                        int statusColumn = c.getColumnIndex("status");
                        if (statusColumn > 0) {
                            int stat = c.getInt(statusColumn);
                            Log.d("Rong360DownloadManager", "already has one download" + id + "status " + stat);
                            // Status 192 returns that existing id without enqueuing. Any other
                            // status removes the old record and deletes the file before the new
                            // request is enqueued. A failed removal is only logged, and the
                            // download is still enqueued.
                            if (stat != 192) {
                                try {
                                    downloadManager.remove(new long[] {
                                            id
                                    });
                                    file.delete();
                                    Log.d("Rong360DownloadManager", "remove downloadid" + id);
                                } catch (Exception e) {
                                    Log.d("Rong360DownloadManager", "remove " + e.getMessage());

                                }
                            } else {
                                Log.d("Rong360DownloadManager", "download" + id + "is running");
                                return id;
                            }
                        }
                    }
                }
            }

            long downloadid = downloadManager.enqueue(request);
            Log.d("Rong360DownloadManager", "startDownload downloadid " + downloadid);

            return downloadid;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * Returns true only when the manager reports at least one removed row; a missing item, an id
     * of -1 or an exception gives false.
     */
    public boolean removeDownload(DownloadItem item) {
        if (item == null || item.mdownloadid == -1) {
            return false;
        }
        try {
            int num = downloadManager.remove(new long[] {
                    item.mdownloadid
            });
            if (num > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void addProgressListener(OnProgressListener listener) {
        if (listener == null) {
            return;
        }
        // Guarded by the list's own lock. contains relies on equals, which OnProgressListener does
        // not override, so adding the same object twice registers it once.
        synchronized (progressListeners) {
            if (!progressListeners.contains(listener)) {
                listener.registerObserver();
                progressListeners.add(listener);
            }
        }
    }

    public void removeProgressListener(OnProgressListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (progressListeners) {
            int index = progressListeners.indexOf(listener);
            if (index != -1) {
                // The observer is unregistered before the entry is removed, and a listener that
                // was never added is left untouched.
                listener.unregisterObserver();
                progressListeners.remove(index);
            }
        }
    }

    public void addStatusListener(OnStatusListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (statusListeners) {
            if (!statusListeners.contains(listener)) {
                listener.registerObserver();
                statusListeners.add(listener);
            }
        }
    }

    public void removeStatusListener(OnStatusListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (statusListeners) {
            int index = statusListeners.indexOf(listener);
            if (index != -1) {
                listener.unregisterObserver();
                statusListeners.remove(index);
            }
        }
    }
}
