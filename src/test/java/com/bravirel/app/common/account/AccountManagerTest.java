package com.bravirel.app.common.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bravirel.app.common.base.BaseApplication;
import com.bravirel.app.common.http.HttpUtilNewTest;
import com.bravirel.app.common.http.Rong360AppException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.StubServer;

/** Job A10: the session and account store. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Test
    public void loginKeepsSessionSyncsAccountAndLogoutClearsIt() throws Exception {
        new BaseApplication(RuntimeEnvironment.getApplication(), 0, false, 0, 0, new Intent()).onCreate();
        StubServer.start();
        StubServer.reset();
        AccountManager am = AccountManager.getInstance();
        am.logout(false);
        am.clearAttachedEvents();
        final List<String> events = new ArrayList<String>();
        am.addAttachedEvent(new AccountManager.AttachedEvent() {
            public void onLoginEvent() {
                events.add("login");
            }

            public void onLogoutEvent() {
                events.add("logout");
            }
        });
        Identity identity = new Identity();
        identity.userid = "10086";
        identity.ticket = "0123456789abcdef";
        am.login(identity, null, false);
        assertFalse(am.isLogined());

        identity.ticket = "0123456789abcdefSERVERTICKET";
        AccountInfo info = new AccountInfo();
        info.mobile = "13900000000";
        am.login(identity, info);
        am.setTicket(null);
        assertTrue(am.isLogined());
        assertEquals("SERVERTICKET", am.getTicket());
        assertEquals("13900000000", am.getMobile());

        final AtomicReference<AccountInfo> synced = new AtomicReference<AccountInfo>();
        am.asyncAccountInfo(RuntimeEnvironment.getApplication(), new AccountManager.OnSyncAccountInfoListener() {
            public void onSuccess(AccountInfo accountInfo) {
                synced.set(accountInfo);
            }

            public void onFailure(Rong360AppException exception) {
            }
        });
        HttpUtilNewTest.await(synced);
        JSONObject sent = new JSONObject(StubServer.calls("api.example/mapi/userv12/sync").get(0).params.get("data"));
        assertEquals("SERVERTICKET", sent.getString("ticket"));
        assertEquals("13800000000", am.getMobile());
        assertEquals("1", am.getCrawlerInfo().zx_status);

        am.logout();
        assertFalse(am.isLogined());
        assertNull(am.getAccountInfo());
        assertEquals(Arrays.asList("login", "logout"), events);
    }
}
