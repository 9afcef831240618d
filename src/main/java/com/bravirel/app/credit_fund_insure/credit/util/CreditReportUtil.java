package com.bravirel.app.credit_fund_insure.credit.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Central-bank credit report helpers: request parameters, server error codes and the local store
 * of report accounts (login name, saved password, step reached, which one is active).
 */
public class CreditReportUtil {

    /** A fresh, modifiable parameter map for a credit-report request. */
    public static Map<String, String> getRequestPara() {
        return new HashMap<String, String>();
    }

    public static class ErrorCode {
        /** The credit centre's service is down. */
        public static final int ERROR_CENTER_BANK_BREAK_DOWN = 30001;
    }

    public static class CreditReportAccountInfo {
        public static final int STEP_INIT = 0;
        public static final int STEP_VERIFY = 1;

        public String loginName;
        public String userPwd;
        public int userStep = STEP_INIT;
        public boolean active;
    }

    public static class CreditReportAccountDB extends SQLiteOpenHelper {
        private static final String TABLE = "credit_account";
        private static CreditReportAccountDB instance;

        public static synchronized CreditReportAccountDB instance(Context context) {
            if (instance == null) {
                instance = new CreditReportAccountDB(context.getApplicationContext());
            }
            return instance;
        }

        private CreditReportAccountDB(Context context) {
            super(context, "credit_report_account.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (login_name TEXT PRIMARY KEY, user_pwd TEXT, user_step INTEGER, active INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /** The account marked active, or null. */
        public CreditReportAccountInfo getActiveAccount() {
            Cursor cursor = getReadableDatabase().query(TABLE, null, "active = ?", new String[]{"1"}, null, null, null, "1");
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                CreditReportAccountInfo info = new CreditReportAccountInfo();
                info.loginName = cursor.getString(cursor.getColumnIndexOrThrow("login_name"));
                info.userPwd = cursor.getString(cursor.getColumnIndexOrThrow("user_pwd"));
                info.userStep = cursor.getInt(cursor.getColumnIndexOrThrow("user_step"));
                info.active = true;
                return info;
            } finally {
                cursor.close();
            }
        }

        /** Stores the account under its login name, adding it when it is new. */
        public void updateAccountInfo(CreditReportAccountInfo info) {
            ContentValues values = new ContentValues();
            values.put("login_name", info.loginName);
            values.put("user_pwd", info.userPwd);
            values.put("user_step", info.userStep);
            values.put("active", info.active ? 1 : 0);
            getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        /** Forgets every account (on logout). */
        public void clearAccountInfo() {
            getWritableDatabase().delete(TABLE, null, null);
        }
    }
}
