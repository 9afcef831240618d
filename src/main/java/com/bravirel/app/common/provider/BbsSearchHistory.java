package com.bravirel.app.common.provider;

/** Table of search words (table_forums_history) in Rong360Provider's database. */
public class BbsSearchHistory {

    public static final String TABLE_NAME = "table_forums_history";

    public static String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, search_word TEXT)";
    }
}
