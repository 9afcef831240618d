package com.bravirel.app.common.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.bravirel.app.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class Rong360ProviderTest {

    /** C14: the manifest's provider keeps search history per user: insert, upsert, query, delete. */
    @Test
    public void c14_searchHistoryThroughContentResolver() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.insert(Rong360Provider.licaiSearchHistoryUri, history("稳健理财", "u1"));
        resolver.insert(Rong360Provider.licaiSearchHistoryUri, history("基金", "u2"));
        resolver.update(Rong360Provider.licaiSearchHistoryUri, history("稳健理财", "u1"), null, null);

        try (Cursor c = resolver.query(Rong360Provider.licaiSearchHistoryUri, new String[]{"search_context"},
                "uid=?", new String[]{"u1"}, null)) {
            assertEquals(1, c.getCount());
        }
        assertEquals(1, resolver.delete(Rong360Provider.licaiSearchHistoryUri, "uid=?", new String[]{"u2"}));
        try (Cursor c = resolver.query(Rong360Provider.licaiSearchHistoryUri, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    private static ContentValues history(String text, String uid) {
        ContentValues values = new ContentValues();
        values.put("search_context", text);
        values.put("uid", uid);
        return values;
    }
}
