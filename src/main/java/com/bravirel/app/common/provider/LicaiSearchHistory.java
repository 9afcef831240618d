package com.bravirel.app.common.provider;

/** Table of search text per user (table_licai_history) in Rong360Provider's database. */
public class LicaiSearchHistory {

    public static final String TABLE_NAME = "table_licai_history";

    public static String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, search_context TEXT, uid TEXT)";
    }
}
