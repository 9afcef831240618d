package com.bravirel.app.crawler.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravirel.app.crawler.CallbackDispatcher;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.CrawlerTask;
import com.bravirel.app.crawler.Util.CrawlerLogger;
import com.bravirel.app.crawler.domin.LoginSuccessRuleData;

/**
 * Login page of a data source in a WebView. When a loaded URL matches the rule's success_url the
 * login is done: the screen closes and the rule's pages are crawled with the WebView's cookies;
 * once every page has reported, status 2 is reported (status 0, error 1002, when a page failed).
 * Leaving the page by back reports status 5.
 */
public class CrawlerWebViewActivity extends Activity {

    protected static final String EXTRA_STATUS = "crawler_status";
    protected static final String EXTRA_URL = "crawler_url";
    protected static final String EXTRA_TITLE = "crawler_title";
    protected static final String EXTRA_RULE = "crawler_rule";

    protected WebView webView;
    protected CrawlerStatus status;
    protected LoginSuccessRuleData rule;
    protected CallbackDispatcher notifier;
    private boolean reported;

    public static void start(Context context, CrawlerStatus status, CallbackDispatcher resultNotifier, String url,
                             String sdkName, LoginSuccessRuleData ruleData) {
        context.startActivity(newIntent(context, CrawlerWebViewActivity.class, status, url, sdkName, ruleData));
    }

    protected static Intent newIntent(Context context, Class<?> cls, CrawlerStatus status, String url,
                                      String title, LoginSuccessRuleData ruleData) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(EXTRA_STATUS, status);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_RULE, ruleData);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = (CrawlerStatus) getIntent().getSerializableExtra(EXTRA_STATUS);
        rule = (LoginSuccessRuleData) getIntent().getSerializableExtra(EXTRA_RULE);
        if (status == null) {
            finish();
            return;
        }
        notifier = CrawlerManager.getInstance().dispatcherFor(status);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageLoaded(url);
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            report(0, 1001);
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    protected void onPageLoaded(String url) {
        CrawlerLogger.log(CrawlerManager.TAG, "page finished " + url);
        if (rule != null && !TextUtils.isEmpty(rule.success_url) && url != null && url.matches(rule.success_url)) {
            onLoginSuccess();
        }
    }

    protected void onLoginSuccess() {
        if (rule == null || rule.pages == null || rule.pages.crawler_pages == null || rule.pages.crawler_pages.isEmpty()) {
            report(2, 0);
            finish();
            return;
        }
        final int total = rule.pages.crawler_pages.size();
        new CrawlerTask(rule.pages, status, null, new Handler(Looper.getMainLooper()) {
            private int done;
            private boolean failed;

            @Override
            public void handleMessage(Message msg) {
                failed |= msg.what == 0;
                if (++done == total) {
                    report(failed ? 0 : 2, failed ? 1002 : 0);
                }
            }
        }).start();
        finish();
    }

    protected void report(int value, int errorCode) {
        if (reported) {
            return;
        }
        reported = true;
        notifier.withStatus(value);
        if (errorCode != 0) {
            notifier.withErrorCode(errorCode);
        }
        notifier.dispatch();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        report(5, 0);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
