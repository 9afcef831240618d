/*
 * Serves one SQLite database through a content provider: a service table plus four search-history
 * tables, each reached by a path under one authority. A UriMatcher turns each path into an integer
 * code, and every CRUD method switches on that code to pick the table. Insert, delete and query
 * act directly. Update is an upsert: it looks up an existing row by key columns taken from the
 * values, then inserts when none matches or else updates that row by _id. The nested
 * DatabaseHelper creates all five tables and re-creates the history tables on upgrade.
 */
package com.bravirel.app.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class Rong360Provider extends ContentProvider {
    /**
     * This is the base URI; the table URIs below append a path that uriMatcher recognises.
     */
    public static final Uri contentUri = Uri
            .parse("content://com.bravirel.app.common.mall.Rong360Provider");
    public static final Uri allUri = Uri
            .parse("content://com.bravirel.app.common.mall.Rong360Provider/all");
    public static final Uri licaiSearchHistoryUri = Uri
            .parse("content://com.bravirel.app.common.mall.Rong360Provider/licai_search_history");
    public static final Uri newsSearchHistoryUri = Uri
            .parse("content://com.bravirel.app.common.mall.Rong360Provider/news_search_history");
    public static final Uri creditSearchHistoryUri = Uri
            .parse("content://com.bravirel.app.common.mall.Rong360Provider/credit_search_history");
    public static final Uri bbsSearchHistoryUri = Uri
            .parse("content://com.bravirel.app.common.mall.Rong360Provider/bbs_search_history");

    // match codes: 1 all, 2 credit_apply, 3 licai, 4 credit, 5 news, 6 bbs search history
    private static final UriMatcher uriMatcher;
    static {
        // NO_MATCH makes unregistered paths match -1. Every method below treats -1 as no
        // operation, except update, which throws.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.bravirel.app.common.mall.Rong360Provider", "all",
                1);
        // Code 2 is handled only by update and getType; delete, insert and query ignore it.
        uriMatcher.addURI("com.bravirel.app.common.mall.Rong360Provider",
                "credit_apply", 2);
        uriMatcher.addURI("com.bravirel.app.common.mall.Rong360Provider",
                "licai_search_history", 3);
        uriMatcher.addURI("com.bravirel.app.common.mall.Rong360Provider",
                "credit_search_history", 4);
        uriMatcher.addURI("com.bravirel.app.common.mall.Rong360Provider",
                "news_search_history", 5);
        uriMatcher.addURI("com.bravirel.app.common.mall.Rong360Provider",
                "bbs_search_history", 6);
    }

    /**
     * Set in onCreate; every CRUD method dereferences it.
     */
    protected DatabaseHelper dbHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // An unmatched path deletes nothing and returns 0. The selection is passed straight to
        // SQLite, so a null selection removes every row of the chosen table.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case 3:
                count = db.delete(DatabaseHelper.TABLE_LICAI_HISTORY, selection,
                        selectionArgs);
                break;
            case 4:
                count = db.delete(DatabaseHelper.TABLE_CREDIT_HISTORY,
                        selection, selectionArgs);
                break;
            case 5:
                count = db.delete(DatabaseHelper.TABLE_NEWS_HISTORY, selection,
                        selectionArgs);
                break;
            case 6:
                count = db.delete(DatabaseHelper.TABLE_FORUMS_HISTORY,
                        selection, selectionArgs);
                break;
            case 1:
                count = db.delete(DatabaseHelper.TABLE_NAME_RONG360SERVICE,
                        selection, selectionArgs);
            default:
                break;
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Only codes 2 and 3 report a type, and both report the same item type; every other path
        // gets null.
        String contentType = null;
        switch (uriMatcher.match(uri)) {
            case 2:
                contentType = "vnd.android.cursor.item/com.bravirel.service.loop";
                break;
            case 3:
                contentType = "vnd.android.cursor.item/com.bravirel.service.loop";
            default:
                break;
        }
        return contentType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Values are inserted as given, with no duplicate check, unlike update. The returned Uri
        // is always null, so a caller cannot learn the new row id, and no change notification is
        // sent.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1: {
                db.insert(DatabaseHelper.TABLE_NAME_RONG360SERVICE, null,
                        values);
                break;
            }
            case 3:
                db.insert(DatabaseHelper.TABLE_LICAI_HISTORY, null, values);
                break;
            case 4:
                db.insert(DatabaseHelper.TABLE_CREDIT_HISTORY, null, values);
                break;
            case 5:
                db.insert(DatabaseHelper.TABLE_NEWS_HISTORY, null, values);
                break;
            case 6:
                db.insert(DatabaseHelper.TABLE_FORUMS_HISTORY, null, values);
                break;
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // The helper constructor does not open the file; the database is created or upgraded on
        // the first getWritableDatabase call.
        dbHelper = new DatabaseHelper(getContext(), DatabaseHelper.VERSION);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // A writable handle is used even for reads; an unmatched path returns a null cursor rather
        // than throwing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                cursor = db.query(DatabaseHelper.TABLE_NAME_RONG360SERVICE,
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case 3:
                cursor = db.query(DatabaseHelper.TABLE_LICAI_HISTORY,
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case 4:
                cursor = db.query(DatabaseHelper.TABLE_CREDIT_HISTORY,
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case 5:
                cursor = db.query(DatabaseHelper.TABLE_NEWS_HISTORY,
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case 6:
                cursor = db.query(DatabaseHelper.TABLE_FORUMS_HISTORY,
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The selection and selectionArgs are ignored here; each code upserts one row keyed by
        // columns read from values. Codes 1 and 2 both key the service table on type and cuid,
        // codes 3 and 4 key on search_context plus uid, and codes 5 and 6 key on search_word
        // alone.
        switch (uriMatcher.match(uri)) {
            case 1:
            case 2:
                upsertServiceByTypeAndCuid(db,
                        DatabaseHelper.TABLE_NAME_RONG360SERVICE, values,
                        values.getAsString(DatabaseHelper.FIELD_TYPE),
                        values.getAsString(DatabaseHelper.FIELD_CUID));
                break;
            case 3:
                upsertByContextAndUid(db,
                        DatabaseHelper.TABLE_LICAI_HISTORY, values,
                        values.getAsString(DatabaseHelper.FIELD_SEARCH_CONTEXT),
                        values.getAsString(DatabaseHelper.FIELD_UID));
                break;
            case 4:
                upsertCreditByContextAndUid(db,
                        DatabaseHelper.TABLE_CREDIT_HISTORY, values,
                        values.getAsString(DatabaseHelper.FIELD_SEARCH_CONTEXT),
                        values.getAsString(DatabaseHelper.FIELD_UID));
                break;
            case 5:
                upsertBySearchWord(db,
                        DatabaseHelper.TABLE_NEWS_HISTORY, values,
                        values.getAsString(DatabaseHelper.FIELD_SEARCH_WORD));
                break;
            case 6:
                upsertForumsBySearchWord(db,
                        DatabaseHelper.TABLE_FORUMS_HISTORY, values,
                        values.getAsString(DatabaseHelper.FIELD_SEARCH_WORD));
                break;
            default:
                throw new IllegalArgumentException("Unknow URI : " + uri);
        }

        // Observers of this exact uri are notified; insert and delete send no notice.
        getContext().getContentResolver().notifyChange(uri, null);
        // This always returns -1, whatever was written, so callers cannot count changed rows from
        // it.
        return -1;
    }

    /**
     * The lookup matches search_context and uid exactly. For example, if ("bond", "7") already has
     * _id 12, the values overwrite row 12; otherwise a new row is added. A null key cannot be
     * bound as a query argument, so values must carry both keys.
     */
    public void upsertByContextAndUid(SQLiteDatabase db, String table,
                                      ContentValues values, String search_context, String user_id) {
        int id = queryIdByContextAndUid(db, table, search_context, user_id);
        if (id == -1) {
            db.insert(table, null, values);
        } else {
            String primaryKey = "_id";
            db.update(table, values, primaryKey + "=?",
                    new String[]{Integer.toString(id)});
        }
    }

    /**
     * Keyed on search_word alone, so a word is shared across users. If duplicates exist through
     * insert(), only the first row returned gets updated.
     */
    public void upsertBySearchWord(SQLiteDatabase db, String table,
                                   ContentValues values, String search_word) {
        int id = -1;
        Cursor cursor = db.query(table, new String[]{"_id"}, "search_word=?",
                new String[]{search_word}, null, null, null, null);
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex("_id"));
        }
        if (id == -1) {
            db.insert(table, null, values);
        } else {
            db.update(table, values, "_id=?",
                    new String[]{Integer.toString(id)});
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Follows upsertBySearchWord step for step; update calls it for code 6.
     */
    public void upsertForumsBySearchWord(SQLiteDatabase db, String table,
                                         ContentValues values, String search_word) {
        int id = -1;
        Cursor cursor = db.query(table, new String[]{"_id"}, "search_word=?",
                new String[]{search_word}, null, null, null, null);
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex("_id"));
        }
        if (id == -1) {
            db.insert(table, null, values);
        } else {
            db.update(table, values, "_id=?",
                    new String[]{Integer.toString(id)});
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Follows upsertByContextAndUid step for step; update calls it for code 4.
     */
    public void upsertCreditByContextAndUid(SQLiteDatabase db, String table,
                                            ContentValues values, String search_context, String user_id) {
        int id = queryIdByContextAndUid(db, table, search_context, user_id);
        if (id == -1) {
            db.insert(table, null, values);
        } else {
            String primaryKey = "_id";
            db.update(table, values, primaryKey + "=?",
                    new String[]{Integer.toString(id)});
        }
    }

    /**
     * Returns the _id of the first row matching both columns, or -1 when none does; the cursor is
     * closed on both branches.
     */
    private int queryIdByContextAndUid(SQLiteDatabase db, String table,
                                       String search_context, String user_id) {
        int select_id = -1;
        Cursor cursor = db.query(table, new String[]{"_id"},
                "search_context=? AND uid=?", new String[]{search_context,
                        user_id}, null, null, null, null);
        if (cursor.moveToFirst()) {
            select_id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return select_id;
        }
        return select_id;
    }

    /**
     * Overwrites an existing type+cuid row in place, otherwise inserts. Because type is NOT NULL
     * in the table, SQLite rejects an insert whose values lack it.
     */
    public void upsertServiceByTypeAndCuid(SQLiteDatabase db, String table,
                                           ContentValues values, String type, String cuid) {
        ContentValues condition_values = new ContentValues();
        condition_values.put(DatabaseHelper.FIELD_TYPE, type);
        condition_values.put(DatabaseHelper.FIELD_CUID, cuid);
        int id = queryIdByTypeAndCuid(db, table, type, cuid);
        if (id == -1) {
            db.insert(table, null, values);
        } else {
            String primaryKey = "_id";
            db.update(table, values, primaryKey + "=?",
                    new String[]{Integer.toString(id)});
        }
    }

    /**
     * Works like queryIdByContextAndUid on type and cuid. The -1 result never clashes with a real
     * row, because this table's AUTOINCREMENT ids start at 1.
     */
    private int queryIdByTypeAndCuid(SQLiteDatabase db, String table,
                                     String type, String cuid) {
        int select_id = -1;
        Cursor cursor = db.query(table, new String[]{"_id"},
                "type=? AND cuid=?", new String[]{type, cuid}, null, null,
                null, null);
        if (cursor.moveToFirst()) {
            select_id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return select_id;
        }
        return select_id;
    }

    /**
     * Holds the schema. The table constants feed the provider's switches, and the FIELD constants
     * name the ContentValues keys that update reads.
     */
    protected static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String DATABASE_NAME = "rong360db";
        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases; onUpgrade does
         * nothing unless it has a case for the new value.
         */
        public static final int VERSION = 5;
        public static final String TABLE_NAME_RONG360SERVICE = "rong360service";
        public static final String TABLE_LICAI_HISTORY = "table_licai_history";
        public static final String TABLE_NEWS_HISTORY = "table_news_history";
        public static final String TABLE_CREDIT_HISTORY = "table_credit_history";
        public static final String TABLE_FORUMS_HISTORY = "table_forums_history";
        public static final String FIELD_UID = "uid";
        public static final String FIELD_SEARCH_WORD = "search_word";
        public static final String FIELD_SEARCH_CONTEXT = "search_context";
        public static final String FIELD_TYPE = "type";
        public static final String FIELD_CUID = "cuid";

        public DatabaseHelper(Context context, int version) {
            super(context, DATABASE_NAME, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The service table: _id is the autoincrement key that the upserts update by, and type
            // is its only required column.
            String sql = "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME_RONG360SERVICE + "(\n"
                    + "_id"
                    + "  INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "\ncuid TEXT, " + "\nvalue TEXT, " + "\nstatus TEXT, "
                    + "\ntype TEXT NOT NULL, " + "\norder_id TEXT, "
                    + "\nproduct_id TEXT, " + "\ncity_id TEXT, "
                    + "\ncity_name TEXT, " + "\napply_from TEXT " + "\n);";
            db.execSQL(sql);
            // The four history tables take their SQL from their own classes, so their columns are
            // defined there.
            db.execSQL(LicaiSearchHistory.createTableSql());
            db.execSQL(CreditSearchHistory.createTableSql());
            db.execSQL(NewsSearchHistory.createTableSql());
            db.execSQL(BbsSearchHistory.createTableSql());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only newVersion selects the work, so an upgrade to 5 runs all four history creates
            // whether it starts at 1 or 4. The service table is never altered after its first
            // creation.
            if (newVersion > oldVersion) {
                switch (newVersion) {
                    case 2:
                        db.execSQL(LicaiSearchHistory.createTableSql());
                        break;
                    case 3:
                        db.execSQL(LicaiSearchHistory.createTableSql());
                        db.execSQL(CreditSearchHistory.createTableSql());
                        break;
                    case 4:
                        db.execSQL(LicaiSearchHistory.createTableSql());
                        db.execSQL(CreditSearchHistory.createTableSql());
                        db.execSQL(NewsSearchHistory.createTableSql());
                        db.execSQL(BbsSearchHistory.createTableSql());
                        break;
                    case 5:
                        db.execSQL(LicaiSearchHistory.createTableSql());
                        db.execSQL(CreditSearchHistory.createTableSql());
                        db.execSQL(NewsSearchHistory.createTableSql());
                        db.execSQL(BbsSearchHistory.createTableSql());
                        break;
                }
            }
        }

    }

}
