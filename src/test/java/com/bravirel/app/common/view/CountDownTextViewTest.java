package com.bravirel.app.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.R;
import com.bravirel.app.common.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import stubs.StubServer;

@RunWith(AppTestRunner.class)
public class CountDownTextViewTest {

    /** C22: the login screen's code button counts the minute down, then offers a new code. */
    @Test
    public void c22_codeButtonCountsDownThenOffersResend() {
        AccountManager.getInstance().logout(false);
        Activity main = AppRun.launch(null);
        main.findViewById(R.id.tab_mine).performClick();
        AppRun.settle(50);
        main.findViewById(R.id.tv_phone).performClick();
        Activity login = AppRun.follow();
        ((TextView) login.findViewById(R.id.login_edittext_phone)).setText("13800000000");
        CountDownTextView code = login.findViewById(R.id.rongCountDownTextView);
        code.performClick();
        AppRun.waitFor(() -> !StubServer.calls("app.example/mapi/userv10/smsvcode").isEmpty());

        assertFalse(code.isEnabled());
        assertEquals("60秒后重发", code.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(code.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(code.isEnabled());
        assertEquals("重新获取", code.getText().toString());
    }
}
