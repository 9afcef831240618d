package com.bravirel.app.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.R;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.Identity;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSGAccountCheckActivity;
import com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_IndexActivity;
import com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_SelectSGLoginEnterActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.StubServer;

@RunWith(AppTestRunner.class)
public class XSGAccountAuthUtilTest {

    private static final String USER_INFO = "api.example/mapi/sbgjjv11/crawlerdata/getUserInfo";

    /** C25: the credit-report check tells once to query one's own account, asks the server once per user and stays. */
    @Test
    public void c25_creditCheckNoticeOnceAndNoAccountsRemembered() throws Exception {
        Identity identity = new Identity();
        identity.userid = "u25";
        identity.ticket = "0123456789abcdef-ticket";
        AccountManager.getInstance().login(identity, null);
        AppRun.launch("r360scheme://newscheme?android=" + XSG_IndexActivity.class.getName());
        AppRun.tap("央行征信");
        Activity check = AppRun.follow();
        Dialog notice = ShadowDialog.getShownDialogs().stream()
                .filter(d -> AppRun.texts(d.getWindow().getDecorView()).contains("特别提示")).findFirst().get();
        AppRun.waitFor(() -> SharePManager.getInstance().getBoolean("account_auth_checked_u25", false));

        assertTrue(check instanceof XSGAccountCheckActivity);
        assertTrue(AppRun.texts(notice.getWindow().getDecorView()).containsAll(Arrays.asList(
                "请确保所查询的账户为本人账号，否则会影响其他信用查询项目的身份认证", "我知道了")));
        assertEquals(CommonUtil.getUUID(), new JSONObject(StubServer.calls(USER_INFO).get(0).params.get("data")).getString("userId"));
        assertFalse(check.isFinishing());
        notice.findViewById(com.bravirel.app.commonui.R.id.ok).performClick();
        int before = ShadowDialog.getShownDialogs().size();
        AppRun.tap("央行征信");
        AppRun.follow();
        AppRun.settle(200);
        assertEquals(1, StubServer.calls(USER_INFO).size());
        assertEquals(before, ShadowDialog.getShownDialogs().size());
    }

    /** C25: the social-security (社保) and fund checks tell once, on their login entry (plugin 161). */
    @Test
    public void c25_fundAndSocialSecurityNoticesOnTheirLoginEntry() {
        AppRun.launch("r360scheme://newscheme?android=" + XSG_IndexActivity.class.getName());
        AppRun.tap("社保");
        Activity entry = AppRun.follow();
        assertTrue(entry instanceof XSG_SelectSGLoginEnterActivity);
        assertTrue(notices().contains("请确保所查询的账户为本人账号，否则会影响其他信用查询项目的身份认证"));
        assertTrue(SharePManager.getInstance().getBoolean("shebao_dlg_shown", false));
        assertFalse(SharePManager.getInstance().getBoolean("gjj_query_dlg_shown", false));

        XSGAccountAuthUtil.toDstActivity(entry, XSGAccountAuthUtil.DST_FUND);
        assertTrue(AppRun.follow() instanceof XSG_SelectSGLoginEnterActivity);
        assertTrue(SharePManager.getInstance().getBoolean("gjj_query_dlg_shown", false));
        int shown = ShadowDialog.getShownDialogs().size();
        XSGAccountAuthUtil.toDstActivity(entry, XSGAccountAuthUtil.DST_INSURE);
        AppRun.follow();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** C25/F5: a page's fund link, for a user not yet authorised, goes on from the check to the fund login entry. */
    @Test
    public void c25_fundLinkOfAUserNotYetAuthorisedReachesTheFundLoginEntry() {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.newIntent(
                RuntimeEnvironment.getApplication(), "https://m.finapp.example/loan/apply", "")).setup().get();
        WebView page = web.findViewById(R.id.wbContent);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "r360scheme://auth?type=6");
        Activity check = Robolectric.buildActivity(XSGAccountCheckActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        AppRun.waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        Activity entry = AppRun.follow();

        assertTrue(entry instanceof XSG_SelectSGLoginEnterActivity);
        assertEquals(1, entry.getIntent().getIntExtra("accounttype", 0));
        assertTrue(notices().contains("请确保所查询的账户为本人账号，否则会影响其他信用查询项目的身份认证"));
        assertTrue(SharePManager.getInstance().getBoolean("gjj_query_dlg_shown", false));
        AppRun.waitFor(check::isFinishing);
    }

    private static List<String> notices() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            texts.addAll(AppRun.texts(dialog.getWindow().getDecorView()));
        }
        return texts;
    }
}
