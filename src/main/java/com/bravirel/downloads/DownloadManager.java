package com.bravirel.downloads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Client side of the downloads provider: enqueues requests, removes downloads and reads them back
 * with public status values (STATUS_*) and failure reasons (ERROR_* or the HTTP status).
 */
public class DownloadManager {

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    public static final int ERROR_FILE_ERROR = 1001;
    public static final int ERROR_HTTP_DATA_ERROR = 1004;
    public static final int ERROR_FILE_ALREADY_EXISTS = 1009;

    public static final int VISIBILITY_VISIBLE = 0;
    public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = 1;
    public static final int VISIBILITY_HIDDEN = 2;

    private final ContentResolver resolver;

    public DownloadManager(ContentResolver resolver, String packageName) {
        this.resolver = resolver;
    }

    public static class Request {
        private final Uri uri;
        private Uri destination;
        private String mimeType;
        private CharSequence title;
        private int visibility = -1;
        private final StringBuilder headers = new StringBuilder();

        public Request(Uri uri) {
            this.uri = uri;
        }

        /** Notification visibility (VISIBILITY_*); any other value shows none. */
        public Request setVisibility(int visibility) {
            this.visibility = visibility;
            return this;
        }

        public Request setNotificationVisibility(int visibility) {
            return setVisibility(visibility);
        }

        /** Shows the notification while running; a requested completion notification stays. */
        public Request setShowRunningNotification(boolean show) {
            if (!show) {
                visibility = VISIBILITY_HIDDEN;
            } else if (visibility != VISIBILITY_VISIBLE_NOTIFY_COMPLETED) {
                visibility = VISIBILITY_VISIBLE;
            }
            return this;
        }

        public Request setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Request setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Request addRequestHeader(String header, String value) {
            headers.append(header).append(": ").append(value == null ? "" : value).append('\n');
            return this;
        }

        public Request setDestinationUri(Uri destination) {
            this.destination = destination;
            return this;
        }

        ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put("uri", uri.toString());
            values.put("hint", destination == null ? null : destination.toString());
            values.put("mimetype", mimeType);
            values.put("title", title == null ? null : title.toString());
            values.put("visibility", visibility);
            values.put("headers", headers.toString());
            values.put("status", Downloads.STATUS_PENDING);
            return values;
        }
    }

    public static class Query {
        private long id = -1;

        public Query setFilterById(long id) {
            this.id = id;
            return this;
        }
    }

    public long enqueue(Request request) {
        return ContentUris.parseId(resolver.insert(Downloads.CONTENT_URI, request.toContentValues()));
    }

    public int remove(long... ids) {
        StringBuilder where = new StringBuilder("_id IN (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        return resolver.delete(Downloads.CONTENT_URI, where.append(')').toString(), args);
    }

    public Cursor query(Query query) {
        Cursor c = resolver.query(Downloads.CONTENT_URI,
                new String[] {"_id", "status", "total_bytes", "current_bytes"},
                query.id == -1 ? null : "_id=?",
                query.id == -1 ? null : new String[] {String.valueOf(query.id)}, null);
        if (c == null) {
            return null;
        }
        MatrixCursor result = new MatrixCursor(
                new String[] {"_id", "status", "reason", "total_size", "bytes_so_far"});
        try {
            while (c.moveToNext()) {
                int status = c.getInt(1);
                result.addRow(new Object[] {c.getLong(0), translateStatus(status),
                        translateReason(status), c.getLong(2), c.getLong(3)});
            }
        } finally {
            c.close();
        }
        return result;
    }

    private static int translateStatus(int status) {
        switch (status) {
            case Downloads.STATUS_PENDING:
                return STATUS_PENDING;
            case Downloads.STATUS_RUNNING:
                return STATUS_RUNNING;
            case Downloads.STATUS_SUCCESS:
                return STATUS_SUCCESSFUL;
            default:
                return STATUS_FAILED;
        }
    }

    /** Failures give an ERROR_* code, or the HTTP status the server answered with. */
    private static int translateReason(int status) {
        switch (status) {
            case Downloads.STATUS_PENDING:
            case Downloads.STATUS_RUNNING:
            case Downloads.STATUS_SUCCESS:
                return 0;
            case Downloads.STATUS_FILE_ALREADY_EXISTS_ERROR:
                return ERROR_FILE_ALREADY_EXISTS;
            case Downloads.STATUS_FILE_ERROR:
                return ERROR_FILE_ERROR;
            case Downloads.STATUS_HTTP_DATA_ERROR:
                return ERROR_HTTP_DATA_ERROR;
            default:
                return status;
        }
    }
}
