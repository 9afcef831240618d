package com.bravirel.app.crawler.Activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.domin.LoginSuccessRuleData;

/**
 * Alipay login that collects the data with the server's script: pre_load runs on every loaded
 * page, crawl_js runs once the login is done, and its result ends the run with status 2.
 */
public class AlipayX5WebViewActivity extends CrawlerWebViewActivity {

    private static final String EXTRA_JS = "crawler_js";
    private static final String EXTRA_PRE_LOAD = "crawler_pre_load";

    public static void start(Context context, CrawlerStatus status, String url, String sdkName,
                             LoginSuccessRuleData ruleData, String crawlJs, String preLoad) {
        Intent intent = newIntent(context, AlipayX5WebViewActivity.class, status, url, sdkName, ruleData);
        intent.putExtra(EXTRA_JS, crawlJs);
        intent.putExtra(EXTRA_PRE_LOAD, preLoad);
        context.startActivity(intent);
    }

    @Override
    protected void onPageLoaded(String url) {
        String preLoad = getIntent().getStringExtra(EXTRA_PRE_LOAD);
        if (!TextUtils.isEmpty(preLoad)) {
            webView.evaluateJavascript(preLoad, null);
        }
        super.onPageLoaded(url);
    }

    @Override
    protected void onLoginSuccess() {
        webView.evaluateJavascript(getIntent().getStringExtra(EXTRA_JS), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                status.obtainExtraParams().put("crawl_result", value);
                AlipayX5WebViewActivity.super.onLoginSuccess();
            }
        });
    }
}
