package com.bravirel.downloads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the downloads table: one worker thread fetches pending rows one after another over HTTP
 * into their destination file, writing status and byte counts back to the row, and stops the
 * service when no row is left to run.
 */
public class DownloadService extends Service {

    private static final String CHANNEL = "downloads";
    private static final long UPDATE_INTERVAL = 500;

    private Thread worker;
    private int lastStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        long id = nextToRun();
                        if (id == -1 && stopIfIdle()) {
                            return;
                        }
                        if (id != -1) {
                            download(id);
                        }
                    }
                }
            }, "DownloadService");
            worker.start();
        }
        return START_STICKY;
    }

    private synchronized boolean stopIfIdle() {
        if (nextToRun() != -1) {
            return false;
        }
        worker = null;
        stopSelfResult(lastStartId);
        return true;
    }

    /** A pending row, or a running one that an earlier process left unfinished. */
    private long nextToRun() {
        Cursor c = getContentResolver().query(Downloads.CONTENT_URI, new String[] {"_id"},
                "status=? OR status=?", new String[] {String.valueOf(Downloads.STATUS_PENDING),
                        String.valueOf(Downloads.STATUS_RUNNING)}, "_id");
        try {
            return c != null && c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private void download(long id) {
        Cursor c = getContentResolver().query(Downloads.CONTENT_URI,
                new String[] {"uri", "hint", "headers", "title", "visibility", "status"},
                "_id=?", new String[] {String.valueOf(id)}, null);
        if (c == null) {
            return;
        }
        String url;
        String hint;
        String headers;
        String title;
        int visibility;
        int status;
        try {
            if (!c.moveToFirst()) {
                return;
            }
            url = c.getString(0);
            hint = c.getString(1);
            headers = c.getString(2);
            title = c.getString(3);
            visibility = c.getInt(4);
            status = c.getInt(5);
        } finally {
            c.close();
        }
        File file = hint == null ? null : new File(Uri.parse(hint).getPath());
        if (file == null) {
            update(id, Downloads.STATUS_FILE_ERROR, -1, -1);
            return;
        }
        if (status == Downloads.STATUS_PENDING && file.exists()) {
            update(id, Downloads.STATUS_FILE_ALREADY_EXISTS_ERROR, -1, -1);
            return;
        }
        if (update(id, Downloads.STATUS_RUNNING, 0, -1) == 0) {
            return;
        }
        notifyProgress(id, title, visibility, 0, -1);
        HttpURLConnection conn = null;
        int result;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (headers != null) {
                for (String line : headers.split("\n")) {
                    int colon = line.indexOf(": ");
                    if (colon > 0) {
                        conn.addRequestProperty(line.substring(0, colon), line.substring(colon + 2));
                    }
                }
            }
            int code = conn.getResponseCode();
            result = code == HttpURLConnection.HTTP_OK
                    ? save(id, conn, file, title, visibility) : code;
        } catch (Exception e) {
            result = Downloads.STATUS_HTTP_DATA_ERROR;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (result != Downloads.STATUS_SUCCESS) {
            file.delete();
            if (result != -1) {
                update(id, result, -1, -1);
            }
        }
        notifyDone(id, title, visibility, result);
    }

    /**
     * Writes the body into the file and returns the final status, or -1 when the row was removed
     * meanwhile.
     */
    private int save(long id, HttpURLConnection conn, File file, String title, int visibility)
            throws IOException {
        long total = conn.getContentLength();
        update(id, Downloads.STATUS_RUNNING, 0, total);
        InputStream in = conn.getInputStream();
        OutputStream out;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
        } catch (IOException e) {
            in.close();
            return Downloads.STATUS_FILE_ERROR;
        }
        long current = 0;
        long lastUpdate = 0;
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                try {
                    out.write(buf, 0, n);
                } catch (IOException e) {
                    return Downloads.STATUS_FILE_ERROR;
                }
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastUpdate >= UPDATE_INTERVAL) {
                    lastUpdate = now;
                    if (update(id, Downloads.STATUS_RUNNING, current, total) == 0) {
                        return -1;
                    }
                    notifyProgress(id, title, visibility, current, total);
                }
            }
        } finally {
            in.close();
            out.close();
        }
        return update(id, Downloads.STATUS_SUCCESS, current, current) == 0
                ? -1 : Downloads.STATUS_SUCCESS;
    }

    /** Byte counts below zero are left as they are. Returns the number of rows changed. */
    private int update(long id, int status, long current, long total) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        if (current >= 0) {
            values.put("current_bytes", current);
        }
        if (total >= 0) {
            values.put("total_bytes", total);
        }
        return getContentResolver().update(Downloads.CONTENT_URI, values, "_id=?",
                new String[] {String.valueOf(id)});
    }

    private void notifyProgress(long id, String title, int visibility, long current, long total) {
        if (visibility != DownloadManager.VISIBILITY_VISIBLE
                && visibility != DownloadManager.VISIBILITY_VISIBLE_NOTIFY_COMPLETED) {
            return;
        }
        Notification.Builder builder = builder(title, android.R.drawable.stat_sys_download)
                .setOngoing(true)
                .setProgress(100, total > 0 ? (int) (current * 100L / total) : 0, total <= 0);
        notificationManager().notify((int) id, builder.build());
    }

    private void notifyDone(long id, String title, int visibility, int result) {
        NotificationManager manager = notificationManager();
        manager.cancel((int) id);
        if (visibility == DownloadManager.VISIBILITY_VISIBLE_NOTIFY_COMPLETED && result != -1) {
            boolean ok = result == Downloads.STATUS_SUCCESS;
            manager.notify((int) id, builder(title, android.R.drawable.stat_sys_download_done)
                    .setContentText(ok ? "下载完成" : "下载失败")
                    .setAutoCancel(true)
                    .build());
        }
    }

    private Notification.Builder builder(String title, int icon) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(this, CHANNEL) : new Notification.Builder(this);
        return builder.setSmallIcon(icon).setContentTitle(title);
    }

    private NotificationManager notificationManager() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载",
                    NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }
}
