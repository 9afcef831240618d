package com.bravirel.app.common.provider;

/** Table of search text per user (table_credit_history) in Rong360Provider's database. */
public class CreditSearchHistory {

    public static final String TABLE_NAME = "table_credit_history";

    public static String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, search_context TEXT, uid TEXT)";
    }
}
