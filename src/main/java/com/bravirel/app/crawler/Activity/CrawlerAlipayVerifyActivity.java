package com.bravirel.app.crawler.Activity;

import android.content.Context;
import android.content.Intent;

import com.bravirel.app.crawler.CrawlerStatus;

/**
 * Verify page of login way 1: the user confirms in the WebView and comes back with back (status
 * 3, the page was done).
 */
public class CrawlerAlipayVerifyActivity extends CrawlerWebViewActivity {

    public static void start(Context context, CrawlerStatus status, String url, String loginWay, String type) {
        Intent intent = newIntent(context, CrawlerAlipayVerifyActivity.class, status, url, null, null);
        intent.putExtra("login_way", loginWay);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        report(3, 0);
        finish();
    }
}
