package com.bravirel.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.Identity;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.credit_fund_insure.credit.activity.CreditExplainActivity;
import com.bravirel.app.mall.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class H5OpenAppUtilsTest {

    private static final String LINK = "r360scheme://newscheme?android=" + CreditExplainActivity.class.getName() + "&login_name=zhang";

    @Test
    public void r5_deepLinkOpensItsScreenAndAsksForLoginFirstWhenNeeded() {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.getInstance().logout(false);
        Activity top = AppRun.launch(LINK);
        assertTrue(top instanceof CreditExplainActivity);
        assertEquals("zhang", top.getIntent().getStringExtra("login_name"));

        List<Activity> mainTabs = new ArrayList<Activity>();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                if (a instanceof MainTabActivity) mainTabs.add(a);
            }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        assertTrue(AppRun.launch(LINK + "&needlogin=1") instanceof LoginActivity);
        ShadowActivity mainTab = shadowOf(mainTabs.get(0));
        ShadowActivity.IntentForResult login = mainTab.getNextStartedActivityForResult();
        assertEquals(10005, login.requestCode);

        Identity identity = new Identity();
        identity.userid = "10086";
        identity.ticket = "0123456789abcdefSERVERTICKET";
        AccountManager.getInstance().login(identity, null, false);
        mainTab.receiveResult(login.intent, Activity.RESULT_OK, null);
        Activity target = AppRun.follow();
        assertTrue(target instanceof CreditExplainActivity);
        assertEquals("1", target.getIntent().getStringExtra("needlogin"));
        AccountManager.getInstance().logout(false);
    }
}
