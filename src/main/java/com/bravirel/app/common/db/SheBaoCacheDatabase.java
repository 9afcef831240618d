package com.bravirel.app.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravirel.app.common.base.BaseApplication;

/**
 * Local cache of typed form values (social security, fund, credit report logins): text stored
 * under a key and a flag that tells what kind of value it is.
 */
public class SheBaoCacheDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "shebao_cache";
    private static SheBaoCacheDatabase instance;

    public static synchronized SheBaoCacheDatabase getInstance() {
        if (instance == null) {
            instance = new SheBaoCacheDatabase(BaseApplication.baseApplication);
        }
        return instance;
    }

    private SheBaoCacheDatabase(Context context) {
        super(context, "shebao_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (cache_key TEXT, cache_value TEXT, flag TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The value stored under key and flag, or "" when there is none. */
    public String search(String key, String flag) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"cache_value"}, "cache_key = ? AND flag = ?",
                new String[]{key, flag}, null, null, null, "1");
        try {
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    public void addContainFlag(String key, String value, String flag) {
        ContentValues values = new ContentValues();
        values.put("cache_key", key);
        values.put("cache_value", value);
        values.put("flag", flag);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void deleteContainFlag(String key, String flag) {
        getWritableDatabase().delete(TABLE, "cache_key = ? AND flag = ?", new String[]{key, flag});
    }

    /** Deletes every value under flag whose key starts with keyPrefix. */
    public void deleteLikeKeyContainFlag(String keyPrefix, String flag) {
        getWritableDatabase().delete(TABLE, "cache_key LIKE ? ESCAPE '\\' AND flag = ?",
                new String[]{keyPrefix.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%", flag});
    }
}
