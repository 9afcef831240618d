package com.bravirel.app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.account.AccountInfo;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.Identity;
import com.bravirel.app.crawler.Activity.CrawlerWebViewActivity;
import com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_IndexActivity;
import com.bravirel.pieceincome.activity.CrawlerGuideActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

/** Jobs W1 and W2: the operator authorisation that the credit home starts, on the stand-in open API. */
@RunWith(AppTestRunner.class)
public class CrawlerTest {

    private static final String API = "openapi.loanapp.example/";

    @Test
    public void w1_loginWayFromOpenApiStartsTheFlowItNames() throws Exception {
        CrawlerWebViewActivity page = startOperatorAuthorisation();

        List<StubServer.Call> calls = StubServer.calls(API);
        assertEquals("getLoginWay", calls.get(0).params.get("method"));
        // signed with the merchant key in assets/rsa.cer; the stand-in's gateway refuses any other
        assertEquals("RSA", calls.get(0).params.get("sign_type"));
        assertFalse(calls.get(0).params.get("sign").isEmpty());
        assertEquals("mobile", new JSONObject(calls.get(0).params.get("biz_data")).getString("type"));
        assertEquals("init", calls.get(1).params.get("method"));
        JSONObject init = new JSONObject(calls.get(1).params.get("biz_data"));
        assertEquals("2", init.getString("login_way"));
        assertEquals("crawl-s-1", init.getString("session"));
        assertEquals("https://login.carrier.example/login", shadowOf(webView(page)).getLastLoadedUrl());
    }

    @Test
    public void w2_pagesCrawledWithLoginCookieThenDataCollected() {
        CrawlerWebViewActivity page = startOperatorAuthorisation();
        String bill = StubServer.baseUrl() + "/www.carrier.example/bill";
        CookieManager.getInstance().setCookie(bill, "sid=abc");
        WebView web = webView(page);

        shadowOf(web).getWebViewClient().onPageFinished(web, "https://login.carrier.example/home?step=done");
        assertTrue(page.isFinishing());
        AppRun.waitFor(() -> guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        assertEquals("sid=abc", StubServer.calls("www.carrier.example/bill").get(0).headers.get("Cookie").get(0));
        assertEquals(1, StubServer.calls("www.carrier.example/calls").size());
    }

    private CrawlerGuideActivity guide;

    private CrawlerWebViewActivity startOperatorAuthorisation() {
        Identity identity = new Identity();
        identity.userid = "10086";
        identity.ticket = "0123456789abcdefSERVERTICKET";
        AccountInfo info = new AccountInfo();
        info.mobile = "13800000000";
        AccountManager.getInstance().login(identity, info);
        XSG_IndexActivity home = (XSG_IndexActivity) AppRun.launch("r360scheme://newscheme?android=" + XSG_IndexActivity.class.getName());
        AppRun.waitFor(() -> AppRun.texts(home.getWindow().getDecorView()).contains("运营商"));
        View cell = find(home, "运营商");
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        guide = Robolectric.buildActivity(CrawlerGuideActivity.class, open).setup().get();
        AppRun.waitFor(() -> StubServer.calls(API).size() == 2);
        AppRun.settle(100);
        CrawlerWebViewActivity page = (CrawlerWebViewActivity) AppRun.follow();
        assertFalse(guide.isFinishing());
        return page;
    }

    private static WebView webView(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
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
}
