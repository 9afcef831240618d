package com.bravirel.app.common.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.cache.SharePManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class RedReminderTest {

    /** C15: the main screen polls red_alert, stores the red-dot flags and broadcasts them. */
    @Test
    public void c15_redDotsStoredAndBroadcast() {
        SharePManager sp = SharePManager.getInstance();
        AppRun.launch(null);
        AppRun.waitFor(() -> sp.getString("sp_licai_bonus_num") != null);

        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        assertTrue(sp.getBoolean("sp_news_reminder", false));
        assertTrue(sp.getBoolean("sp_gongjijin_reminder", false));
        assertFalse(sp.getBoolean("sp_shebao_reminder", false));
        assertTrue(RedReminder.pointServiceRedsotShow());
        assertTrue(sp.getBoolean("sp_bbs_reminder", false));
        assertEquals("2", sp.getString("sp_licai_bonus_num"));
        assertTrue(actions.containsAll(Arrays.asList("action_toggle_news_reminder",
                "action_toggle_gongjijin_reminder", RedReminder.POINT_TOGGLE_ACTION,
                "action_toggle_bbs_reminder", "action_licai_bonus_update")));
        assertFalse(actions.contains("action_toggle_shebao_reminder"));
    }
}
