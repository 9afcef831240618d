package com.bravirel.app.common.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.R;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.Identity;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.downloads.DownloadService;
import com.bravirel.downloads.manager.Rong360DownloadManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.StubServer;

/** Jobs C1-C3 and C5-C10: the in-app web screen, its bridge, its links and what pages ask of it. */
@RunWith(AppTestRunner.class)
@Config(shadows = WebViewActivityTest.ShadowPostingWebView.class)
public class WebViewActivityTest {

    /** Robolectric's WebView drops postUrl; this one keeps the last post. */
    @Implements(WebView.class)
    public static class ShadowPostingWebView extends ShadowWebView {
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    private static final String QA = "https://mall.example/assets/page/qa/qa.html";
    private static final String APP_PAGE = "https://m.finapp.example/loan/progress";
    private static final String ORDER_RESULT = "bigapp.finapp.example/zhigou/mapi/appv23/getOrderResult";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AccountManager.getInstance().logout(false);
        ReflectionHelpers.setStaticField(Rong360DownloadManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Rong360DownloadManager.class, "instance", null);
    }

    @Test
    public void c1_mineTabOpensHelpPageAfterTicketSignWithCookiesTitleAndControls() {
        Activity main = AppRun.launch(null);
        login();
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) main.findViewById(R.id.setting_layout)).getChildAt(0).performClick();
        WebViewActivity web = (WebViewActivity) AppRun.follow();
        ShadowWebView wv = shadowOf(web.mWebView);
        AppRun.waitFor(() -> wv.getLastLoadedUrl() != null);

        assertEquals(QA, wv.getLastLoadedUrl());
        assertTrue(web.mWebView.getSettings().getUserAgentString()
                .endsWith(" finapp R360_api_version_2.0 AppVersion_" + CommonUtil.getVersionName() + " APPID_16"));
        String cookies = CookieManager.getInstance().getCookie(".loanportal.example");
        assertTrue(cookies, cookies.contains("uid=10086") && cookies.contains("ticket=SERVERTICKET")
                && cookies.contains("wv_signature=wv-sign-1"));
        assertTrue(CookieManager.getInstance().getCookie(QA).contains("endata="));

        wv.pushEntryToHistory(QA);
        wv.pushEntryToHistory(QA + "#a2");
        wv.getWebViewClient().onPageFinished(web.mWebView, QA + "#a2");
        assertEquals(web.mWebView.getTitle(), web.activityTitle.getText().toString());
        assertEquals(View.VISIBLE, web.mCancelBtn.getVisibility());
        web.findViewById(R.id.fresh_btn).performClick();
        web.mBackLayout.performClick();
        assertEquals(1, wv.getReloadInvocations());
        assertEquals(1, wv.getGoBackInvocations());

        app.sendBroadcast(new Intent(LoginActivity.ACTION_LOGIN_STATE).putExtra(LoginActivity.BUNDLE_LOGIN_STATE, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wv.getLastLoadedUrl(), wv.getLastLoadedUrl()
                .startsWith("javascript:login({\"isLogIn\":true,\"ticket\":\"SERVERTICKET\",\"uid\":\"10086\""));
        assertTrue(CookieManager.getInstance().getCookie(".finapp.example").contains("uid=10086"));
        web.mCancelBtn.performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void c1_postsLoginFormOrTargetAndRegexUrlClosesWithOk() throws Exception {
        String pay = "https://m.finapp.example/pay";
        WebViewActivity web = open(new WebViewActivity.WebViewIntentBuild(app, pay, "支付")
                .putNeedPost(true).putRegex("pay/done").build());
        ShadowPostingWebView wv = Shadow.extract(web.mWebView);
        assertEquals(pay, wv.postedUrl);
        assertTrue(new String(wv.postedData).matches("uid=[^&]*&ticket=[^&]*&endata=.+"));
        // a link to another site is opened without the session posted to it
        go(web, "https://m.lender.example/apply");
        assertEquals(pay, wv.postedUrl);
        assertEquals("https://m.lender.example/apply", wv.getLastLoadedUrl());
        go(web, pay + "/done?id=1");
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());

        String bind = "https://app.lender.example/mapi/app2web/taojinbind";
        WebViewActivity order = open(WebViewActivity.newIntent(app, bind, "绑定").putExtra("post_string", APP_PAGE));
        ShadowPostingWebView orderView = Shadow.extract(order.mWebView);
        assertEquals(bind, orderView.postedUrl);
        assertEquals("tourl=" + URLEncoder.encode(APP_PAGE, "utf-8"), new String(orderView.postedData));
    }

    @Test
    public void c2_bridgeSetsSubTitleAndGivesCommonParamsOnlyToAppPages() throws Exception {
        login();
        WebViewActivity web = open(WebViewActivity.newIntent(app, QA, ""));
        AppRun.waitFor(() -> shadowOf(web.mWebView).getLastLoadedUrl() != null);
        WebViewActivity.NativeMethodInterface bridge =
                (WebViewActivity.NativeMethodInterface) shadowOf(web.mWebView).getJavascriptInterface("nativeMethod");
        assertEquals("{}", bridge.getAppCommonParams());

        go(web, "compatjs://nativeMethod/setSubTitle?arg=" + URLEncoder.encode("借款进度", "utf-8"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("借款进度", web.activityTitle.getText().toString());

        go(web, APP_PAGE);
        assertEquals(APP_PAGE, shadowOf(web.mWebView).getLastLoadedUrl());
        JSONObject params = new JSONObject(bridge.getAppCommonParams());
        assertEquals("SERVERTICKET", params.getString("ticket"));
        assertEquals("android", params.getString("platform"));
        assertEquals("16", params.getString("appid"));
    }

    @Test
    public void c3_pageLinksOpenNativeScreens() throws Exception {
        WebViewActivity web = open(WebViewActivity.newIntent(app, APP_PAGE, ""));
        go(web, "r360scheme://newscheme?android=com.bravirel.loans.activity.OrderListActivity&needlogin=1");
        Intent loginForOrders = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginForOrders.getComponent().getClassName());
        login();
        shadowOf(web).receiveResult(loginForOrders, Activity.RESULT_OK, null);
        assertEquals("com.bravirel.loans.activity.OrderListActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AccountManager.getInstance().logout(false);
        go(web, "r360scheme://login");
        Intent loginForPage = shadowOf(app).getNextStartedActivity();
        login();
        shadowOf(web).receiveResult(loginForPage, Activity.RESULT_OK, null);
        assertTrue(shadowOf(web.mWebView).getLastLoadedUrl().startsWith("javascript:login({\"isLogIn\":\"1\",\"ticket\":\"SERVERTICKET\""));
        // Robolectric's getUrl gives the last javascript: call; a device keeps the page's address
        go(web, APP_PAGE);

        String[][] links = {
                {"https://m.finapp.example/center", "com.bravirel.app.mall.activity.MainTabActivity"},
                {"r360scheme://ordercenter", "com.bravirel.loans.activity.OrderListActivity"},
                {"r360scheme://newssearchcreditindex", "com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_IndexActivity"},
                {"r360scheme://tjy_loan_list?apply_from=h5", "com.bravirel.loans.activity.FastLoanWholeListActivity"},
                {"r360scheme://fastloanlist?order_id=9", "com.bravirel.loans.activity.FastLoanProductsListActivity"},
                {"r360scheme://querycreditrating?type=0", "com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSGAccountCheckActivity"},
                {"r360scheme://showprovidentfund", "com.bravirel.app.credit_fund_insure.gongjijin.GongJiJinDetailActivity"},
                {"r360scheme://newscheme?android=com.bravirel.loans.activity.OrderListActivity&order_id=5", "com.bravirel.loans.activity.OrderListActivity"},
                {"r360scheme://newsredirectwebview?url=" + QA + "&title=QA", WebViewActivity.class.getName()},
        };
        for (String[] link : links) {
            assertTrue(go(web, link[0]));
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(link[0], link[1], opened.getComponent().getClassName());
            assertNotNull(link[0], app.getPackageManager().resolveActivity(opened, 0));
        }
        assertTrue(go(web, "tel:10086"));
        assertEquals(Uri.parse("tel:10086"), shadowOf(app).getNextStartedActivity().getData());
        go(web, "r360scheme://unknown");
        assertEquals("http://campaign.finapp.example/applanding/weixin-dowload/landing.html",
                shadowOf(web.mWebView).getLastLoadedUrl());

        WebViewActivity.invoke(web, "r360scheme://ordercenter", "");
        assertEquals("com.bravirel.loans.activity.OrderListActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        go(web, "r360scheme://goback");
        assertTrue(web.isFinishing());
    }

    @Test
    public void c5_uploadFieldGetsPickedPictureOrEmptyVideoResult() {
        WebViewActivity web = open(WebViewActivity.newIntent(app, APP_PAGE, ""));
        WebChromeClient chrome = shadowOf(web.mWebView).getWebChromeClient();
        List<Uri[]> got = new ArrayList<Uri[]>();
        Uri picture = Uri.parse("content://media/external/images/media/1");

        chrome.onShowFileChooser(web.mWebView, got::add, accepting("image/*"));
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));

        chrome.onShowFileChooser(web.mWebView, got::add, accepting("video/*"));
        Intent camera = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        shadowOf(web).receiveResult(camera, Activity.RESULT_CANCELED, null);

        assertArrayEquals(new Uri[]{picture}, got.get(0));
        assertEquals(0, got.get(1).length);
    }

    @Test
    public void c6_pageDownloadIsSavedInDownloadsWithThePageUserAgent() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebViewActivity web = open(WebViewActivity.newIntent(app, APP_PAGE, ""));
        String file = StubServer.url("https://files.example/download/sample.txt");
        shadowOf(web.mWebView).getDownloadListener()
                .onDownloadStart(file, "page-agent", "attachment; filename=\"rates.txt\"", "text/plain", 10);

        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        AppRun.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "rates.txt");

        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files.example/download/sample.txt")),
                Files.readAllBytes(saved.toPath()));
        assertEquals("page-agent", StubServer.calls("files.example/download/sample.txt").get(0).headers.get("User-agent").get(0));
    }

    @Test
    public void c7_shareButtonAndShareLinkShareThroughTheBoard() throws Exception {
        ShareAction.SHARES.clear();
        WebViewActivity web = open(WebViewActivity.newIntent(app, APP_PAGE, "")
                .putExtra("web_share_link", APP_PAGE).putExtra("web_share_title", "利率表")
                .putExtra("web_share_content", "本月利率"));
        assertEquals(View.VISIBLE, web.mImgRight.getVisibility());
        web.mImgRight.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShareAction shared = ShareAction.SHARES.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        assertEquals("利率表", shared.title);
        assertEquals(APP_PAGE, shared.targetUrl);

        go(web, "r360scheme://share?title=T&summary=S&supportMsgShare=1&url=" + URLEncoder.encode(APP_PAGE, "utf-8"));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        int last = shadowOf(board).getItems().length - 1;
        assertEquals("SMS", shadowOf(board).getItems()[last]);
        shadowOf(board).clickOnItem(last);
        assertEquals("TS  " + APP_PAGE, ShareAction.SHARES.get(1).text);
    }

    @Test
    public void c8_licaiResultIsPolledEveryFiveSecondsAtMost36Times() {
        StubServer.answer(ORDER_RESULT, call -> call.params.get("data").contains("\"88\"")
                || StubServer.calls(ORDER_RESULT).size() < 3 ? "{\"status\":0,\"msg\":\"\",\"data\":{\"result\":\"0\"}}" : null);
        String check = "https://bigapp.finapp.example/zhigou/pay_result";
        WebViewActivity web = open(WebViewActivity.newIntent(app, APP_PAGE, "").putExtra("licai_check_url", check));
        go(web, check + "?order_id=77");
        for (int n = 1; n <= 2; n++) {
            AppRun.waitFor(() -> web.mHandler.hasMessages(WebViewActivity.MSG_RECHECK_LICAI));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
            assertEquals(n, StubServer.calls(ORDER_RESULT).size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        AppRun.waitFor(web::isFinishing);
        Activity success = AppRun.follow();
        assertEquals("com.bravirel.app.licai.activity.LicaiZhigouTouziSuccessActivity", success.getClass().getName());
        assertTrue(AppRun.texts(success.getWindow().getDecorView()).containsAll(Arrays.asList("购买成功", "起息日  明天")));

        WebViewActivity pending = open(WebViewActivity.newIntent(app, APP_PAGE, "").putExtra("licai_check_url", check));
        go(pending, check + "?order_id=88");
        while (!pending.isFinishing()) {
            AppRun.waitFor(() -> pending.mHandler.hasMessages(WebViewActivity.MSG_RECHECK_LICAI) || pending.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        assertEquals(3 + 36, StubServer.calls(ORDER_RESULT).size());
    }

    @Test
    public void c9_zhimaCallbackOpensTheSesameResult() throws Exception {
        WebViewActivity web = open(new WebViewActivity.WebViewIntentBuild(app, "https://zmopenapi.example/auth", "查询芝麻信用分")
                .putIsZhima(true).build());
        String zmxy = URLEncoder.encode("[{\"tag\":\"3\",\"hint\":\"信用极好\",\"content\":[\"700\"]}]", "utf-8");
        go(web, "http://bigapp.finapp.example/mapi/zhimav10/callback?state=1&score=700&zmxy=" + zmxy
                + "&ct=1700000000&account_id=a1&content=ok");
        assertTrue(web.isFinishing());
        assertEquals("xsg_account_check_finish_action", shadowOf(app).getBroadcastIntents().get(0).getAction());
        Activity result = AppRun.follow();
        assertTrue(AppRun.texts(result.getWindow().getDecorView()).containsAll(Arrays.asList("700", "ok", "信用极好")));
    }

    @Test
    public void c10_favouriteLinkSavesTheCardAndCallsThePageBack() throws Exception {
        WebViewActivity web = open(WebViewActivity.newIntent(app, "https://m.finapp.example/card/c9", ""));
        String favdata = Base64.encodeToString("{\"fid\":\"c9\",\"info\":\"白金卡\",\"type\":\"3\"}".getBytes("utf-8"), Base64.NO_WRAP);
        go(web, "r360scheme://favorite?del=0&favdata=" + URLEncoder.encode(favdata, "utf-8"));
        AppRun.waitFor(() -> shadowOf(web.mWebView).getLastLoadedUrl().startsWith("javascript:favcallback"));
        assertEquals("javascript:favcallback('{\"state\":\"1\",\"type\":\"0\",\"cardid\":\"c9\"}')",
                shadowOf(web.mWebView).getLastLoadedUrl());
        JSONObject saved = new JSONObject(StubServer.calls("app.example/mapi/appv26/fav_save").get(0).params.get("data"));
        assertEquals("c9", saved.getString("fid"));
        assertEquals("白金卡", saved.getString("info"));
        assertEquals("0", saved.getString("del"));
    }

    static void login() {
        Identity identity = new Identity();
        identity.userid = "10086";
        identity.ticket = "0123456789abcdefSERVERTICKET";
        AccountManager.getInstance().login(identity, null);
    }

    static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    static boolean go(WebViewActivity web, String url) {
        return shadowOf(web.mWebView).getWebViewClient().shouldOverrideUrlLoading(web.mWebView, url);
    }

    private static WebChromeClient.FileChooserParams accepting(String type) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{type};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        };
    }
}
