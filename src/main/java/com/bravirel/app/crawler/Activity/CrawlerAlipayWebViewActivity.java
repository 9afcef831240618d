package com.bravirel.app.crawler.Activity;

import android.content.Context;

import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.domin.LoginSuccessRuleData;

/**
 * Alipay and Taobao login (login way 5) in the crawler WebView.
 */
public class CrawlerAlipayWebViewActivity extends CrawlerWebViewActivity {

    public static void start(Context context, CrawlerStatus status, String url, String sdkName, LoginSuccessRuleData ruleData) {
        context.startActivity(newIntent(context, CrawlerAlipayWebViewActivity.class, status, url, sdkName, ruleData));
    }
}
