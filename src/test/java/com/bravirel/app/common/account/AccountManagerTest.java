package com.bravirel.app.common.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.R;
import com.bravirel.app.common.cache.SharePManager;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job A10: the session store as the account screens fill it, and logging out clears it. */
@RunWith(AppTestRunner.class)
public class AccountManagerTest {

    @Test
    public void a10_sessionStoredAtLoginAndClearedByLogout() throws Exception {
        LoginSteps.logInAs("13800000000");
        AccountManager am = AccountManager.getInstance();
        String ticket = am.getTicket();
        assertTrue(ticket.startsWith("T10001"));
        assertEquals(ticket, SharePManager.getInstance().getString(AccountManager.ACCOUNT_TICKET));
        assertEquals("10001", SharePManager.getInstance().getString(AccountManager.ACCOUNT_USERID));
        assertEquals(ticket, LoginSteps.sent("userv13/sync", 0).getString("ticket"));

        Activity main = AppRun.launch(null);
        main.findViewById(R.id.tab_mine).performClick();
        AppRun.settle(50);
        TextView phone = main.findViewById(R.id.tv_phone);
        assertEquals("13800000000", phone.getText().toString());
        main.findViewById(R.id.tv_log_out).performClick();
        LoginSteps.tapText(main.getWindow().getDecorView(), "退出登录");
        AppRun.waitFor(() -> !am.isLogined());
        assertEquals(ticket, LoginSteps.sent("userv13/logout", 0).getString("ticket"));
        assertNull(am.getAccountInfo());
        assertEquals("", SharePManager.getInstance().getString(AccountManager.ACCOUNT_TICKET));
        assertEquals("立即登录", phone.getText().toString());
    }
}
