package com.bravirel.app.credit_fund_insure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.account.AccountInfo;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.Identity;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.widgets.ImageCodeLabel;
import com.bravirel.app.credit_fund_insure.credit.activity.CreditBreakDownActivity;
import com.bravirel.app.credit_fund_insure.credit.activity.PriligeDetailActivity;
import com.bravirel.app.credit_fund_insure.credit.util.UrlUtil;
import com.bravirel.app.credit_fund_insure.gongjijin.GongJiJinDetailActivity;
import com.bravirel.app.credit_fund_insure.gongjijin.GongJiJingAccountDetailActivity;
import com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSGAccountCheckActivity;
import com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_AccountListActivity;
import com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_IndexActivity;
import com.bravirel.srouter.api.SimpleRouter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

/** Jobs F1-F5 and the /Credit/ route table, from the program's start. */
@RunWith(AppTestRunner.class)
public class CreditFundInsureTest {

    private static final String LINK = "r360scheme://newscheme?android=";
    private static final String ZX = "app.example/mapi/zhengxinv11/";
    private static final String FLOWS = "api.example/mapi/sbgjjv11/fund/getFlows";

    @Before
    public void loggedOut() {
        AccountManager.getInstance().logout(false);
    }

    @Test
    public void f1_creditHomeLoadsBothPagesAndOpensEntries() {
        XSG_IndexActivity home = (XSG_IndexActivity) AppRun.launch(LINK + XSG_IndexActivity.class.getName());
        AppRun.waitFor(() -> shown(home).contains("小额贷款"));

        assertEquals(2, StubServer.calls(ZX + "unifyIndex").size());
        assertEquals("2", StubServer.calls(ZX + "unifyIndex").get(1).params.get("pageno"));
        assertTrue(shown(home).containsAll(List.of("B", "信用良好", "652", "等级特权已解锁3项", "央行征信", "白金信用卡")));
        assertFalse(home.findViewById(R.id.pullloading).isShown());

        tap(home, "央行征信");
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(XSGAccountCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(3, check.getIntExtra("accounttype", 0));
        tap(home, "支付宝");
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(201, login.requestCode);
    }

    /** F1: a recommended-loan section without a title still lists its products. */
    @Test
    public void f1_recommendedLoansWithoutATitleStillList() {
        StubServer.answer(ZX + "unifyIndex", call -> "2".equals(call.params.get("pageno")) ? "{\"status\":0,\"data\":{\"rec_daikuan_data\":"
                + "{\"top_title\":\"\",\"daikuan_data\":{\"list\":[{\"product_id\":\"77\",\"product_name\":\"速借贷\"}]}}}}" : null);
        XSG_IndexActivity home = (XSG_IndexActivity) AppRun.launch(LINK + XSG_IndexActivity.class.getName());
        AppRun.waitFor(() -> StubServer.calls(ZX + "unifyIndex").size() == 2 && !home.findViewById(R.id.pullloading).isShown());
        assertTrue(shown(home).contains("速借贷"));
    }

    /** F1: the privilege entry opens its page in the web view; a passed Zhima check there closes the account check. */
    @Test
    public void f1_privilegePageIsAWebPageThatEndsTheAccountCheck() {
        login();
        XSG_IndexActivity home = (XSG_IndexActivity) AppRun.launch(LINK + XSG_IndexActivity.class.getName());
        AppRun.waitFor(() -> shown(home).contains("特权"));
        tap(home, "特权");
        Activity page = AppRun.follow();
        assertTrue(page instanceof PriligeDetailActivity);
        WebView web = AppRun.find(page.getWindow().getDecorView(), WebView.class);
        AppRun.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(UrlUtil.privilegeDetailUrl, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://bigapp.finapp.example/mapi/zhimav10/callback?state=1&score=700");
        assertTrue(page.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("xsg_account_check_finish_action", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void f2_fundDetailShowsYearsAndReloadsOnYearTap() throws Exception {
        XSG_IndexActivity home = (XSG_IndexActivity) AppRun.launch(LINK + XSG_IndexActivity.class.getName());
        AppRun.waitFor(() -> shown(home).contains("公积金"));
        tap(home, "公积金");
        GongJiJinDetailActivity fund = (GongJiJinDetailActivity) AppRun.follow();
        AppRun.waitFor(() -> shown(fund).contains("查看全部缴纳明细"));
        tap(fund, "查看全部缴纳明细");
        GongJiJingAccountDetailActivity detail = (GongJiJingAccountDetailActivity) AppRun.follow();
        AppRun.waitFor(() -> shown(detail).containsAll(List.of("2017", "2015", "日期", "金额", "2017-05")));

        StubServer.answer(FLOWS, call -> "{\"status\":0,\"data\":{\"flow\":{\"titles\":[\"日期\",\"类型\",\"基数\",\"金额\"],"
                + "\"datas\":[[\"2016-12\",\"补缴\",\"7000\",\"1680\"]]}}}");
        GridView years = (GridView) detail.findViewById(R.id.menu_grid);
        years.performItemClick(years.getChildAt(1), 1, 1);
        AppRun.waitFor(() -> shown(detail).contains("2016-12"));
        assertFalse(shown(detail).contains("2017-05"));
        assertTrue(shown(detail).contains("2015"));
        List<StubServer.Call> calls = StubServer.calls(FLOWS);
        assertEquals("2016", new JSONObject(calls.get(calls.size() - 1).params.get("data")).getString("year"));
    }

    @Test
    public void f3_findPasswordFormImageCodeSmsNextStepThenQuestions() throws Exception {
        XSGAccountCheckActivity host = findPasswordScreen();
        ImageView code = ((ImageCodeLabel) host.findViewById(R.id.img_code_container)).codeImage;
        AppRun.waitFor(() -> code.getDrawable() != null && code.isShown());
        assertEquals("findpwd", new JSONObject(StubServer.calls(ZX + "getImageCode").get(0).params.get("data")).getString("scene"));

        type(host, "登录名", "zhang_san");
        type(host, "手机号", "13800000000");
        type(host, "验证码", "x7k2");
        tap(host, "获取验证码");
        AppRun.waitFor(() -> "短信验证码已发送至您手机".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000000", new JSONObject(StubServer.calls(ZX + "sendFindPwdSms").get(0).params.get("data")).getString("mobile"));
        type(host, "短信验证码", "246810");
        tap(host, "下一步");
        AppRun.waitFor(() -> shown(host).contains("新密码"));
        JSONObject sent = new JSONObject(StubServer.calls(ZX + "checkFindPwdInfo").get(0).params.get("data"));
        assertEquals("246810", sent.getString("sms_code"));
        assertEquals("x7k2", sent.getString("img_code"));

        type(host, "新密码", "abc12345");
        tap(host, "下一步");
        AppRun.waitFor(() -> shown(host).contains("回答安全问题"));
        assertFalse(shown(host).contains("下一步"));
    }

    /** F3: when the credit centre is down (30001), the form closes and its message is shown. */
    @Test
    public void f3_centreDownClosesTheFormAndShowsTheServerMessage() {
        StubServer.answer(ZX + "getFindPasswordInfo", call -> "{\"status\":30001,\"msg\":\"征信中心系统维护中\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), XSGAccountCheckActivity.class).putExtra("action", "findpwd");
        XSGAccountCheckActivity host = Robolectric.buildActivity(XSGAccountCheckActivity.class, open).setup().get();
        AppRun.waitFor(host::isFinishing);
        Activity down = AppRun.follow();
        assertTrue(down instanceof CreditBreakDownActivity);
        assertTrue(shown(down).contains("征信中心系统维护中"));
    }

    @Test
    public void f4_serverFormIsValidatedCollectedAndCached() throws Exception {
        XSGAccountCheckActivity host = findPasswordScreen();
        tap(host, "下一步");
        assertEquals("请完成信息填写", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.calls(ZX + "checkFindPwdInfo").isEmpty());

        for (String[] row : new String[][]{{"登录名", "li_si"}, {"手机号", "13900000000"}, {"验证码", "a1"}, {"短信验证码", "1"}}) {
            type(host, row[0], row[1]);
        }
        tap(host, "下一步");
        AppRun.waitFor(() -> shown(host).contains("新密码"));
        JSONObject sent = new JSONObject(StubServer.calls(ZX + "checkFindPwdInfo").get(0).params.get("data"));
        assertEquals("110101199001011234", sent.getString("id_card"));
        assertEquals("li_si", sent.getString("login_name"));

        XSGAccountCheckActivity again = findPasswordScreen();
        assertEquals("li_si", input(again, "登录名").getText().toString());
        assertEquals("", input(again, "验证码").getText().toString());

        // a value that the server fills in stays, though another one is cached
        JSONObject form = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/" + ZX + "getFindPasswordInfo.json")), StandardCharsets.UTF_8));
        form.getJSONObject("data").getJSONObject("next").getJSONArray("param").getJSONObject(0).put("value", "wang_wu");
        StubServer.answer(ZX + "getFindPasswordInfo", call -> form.toString());
        assertEquals("wang_wu", input(findPasswordScreen(), "登录名").getText().toString());
    }

    /** F5: the "already authorised?" answer, through XSGAccountAuthUtil (the copy the check screen uses). */
    @Test
    public void f5_authorisedAccountsOpenTheListAndCloseTheCheck() {
        login();
        StubServer.answer("api.example/mapi/sbgjjv11/crawlerdata/getUserInfo", call -> "{\"status\":0,\"data\":{\"backuserdata\":true}}");
        XSG_IndexActivity home = (XSG_IndexActivity) AppRun.launch(LINK + XSG_IndexActivity.class.getName());
        AppRun.waitFor(() -> shown(home).contains("网贷黑名单"));
        tap(home, "网贷黑名单");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        XSGAccountCheckActivity check = Robolectric.buildActivity(XSGAccountCheckActivity.class, open).setup().get();

        AppRun.waitFor(check::isFinishing);
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(XSG_AccountListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(5, list.getIntExtra("dst_type", -1));
        assertTrue(SharePManager.getInstance().getBoolean("credit_query_dlg_shown", false));
        assertFalse(SharePManager.getInstance().getBoolean("account_auth_checked_10086", false));
    }

    @Test
    public void routeTableOpensCreditPaths() {
        Activity top = AppRun.launch(null);
        SimpleRouter.getInstance().open(top, "/Credit/XSGAccountCheck");
        assertEquals(XSGAccountCheckActivity.class.getName(), nextStarted());
        SimpleRouter.getInstance().open(top, "/Credit/XSG_Index");
        assertEquals(XSG_IndexActivity.class.getName(), nextStarted());
        assertNull(SimpleRouter.getInstance().getIntent(top, "/Credit/XSG_CreditCardSelectCard"));
    }

    private static XSGAccountCheckActivity findPasswordScreen() {
        XSGAccountCheckActivity host = (XSGAccountCheckActivity) AppRun.launch(LINK + XSGAccountCheckActivity.class.getName() + "&action=findpwd");
        AppRun.waitFor(() -> shown(host).contains("短信验证码"));
        return host;
    }

    private static void login() {
        Identity identity = new Identity();
        identity.userid = "10086";
        identity.ticket = "0123456789abcdefSERVERTICKET";
        AccountInfo info = new AccountInfo();
        info.mobile = "13800000000";
        AccountManager.getInstance().login(identity, info);
    }

    private static String nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static List<String> shown(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    private static View find(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    /** Taps the view showing text, or the nearest ancestor that takes taps. */
    private static void tap(Activity activity, String text) {
        View view = find(activity, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The input of the form row titled title. */
    private static EditText input(Activity activity, String title) {
        ViewGroup row = (ViewGroup) find(activity, title).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof EditText) {
                return (EditText) row.getChildAt(i);
            }
        }
        throw new AssertionError("no input: " + title);
    }

    private static void type(Activity activity, String title, String text) {
        input(activity, title).setText(text);
    }
}
