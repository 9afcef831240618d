package com.bravirel.app.common.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.R;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.Identity;
import com.bravirel.app.mall.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import stubs.StubServer;

/** The bottom sheet the program uses is the mall copy (com.bravirel.app.mall.view.ButtonListSelectorLayout). */
@RunWith(AppTestRunner.class)
public class ButtonListSelectorLayoutTest {

    /** C23: the log-out sheet slides up from the Mine tab; its cancel row closes it and logs nobody out. */
    @Test
    public void c23_sheetCancelRowClosesIt() {
        Identity identity = new Identity();
        identity.userid = "u23";
        identity.ticket = "0123456789abcdef-ticket";
        AccountManager.getInstance().login(identity, null);
        MainTabActivity main = (MainTabActivity) AppRun.launch(null);
        main.findViewById(R.id.tab_mine).performClick();
        AppRun.settle(50);
        main.findViewById(R.id.tv_log_out).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(main.buttonListLayout.isShown());

        ViewGroup rows = (ViewGroup) main.buttonListLayout.getChildAt(0);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(main.buttonListLayout.isShown());
        assertTrue(AccountManager.getInstance().isLogined());
        assertTrue(StubServer.calls("app.example/mapi/userv13/logout").isEmpty());
    }
}
