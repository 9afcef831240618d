package com.bravirel.app.crawler.operator;

import android.content.Context;

import com.bravirel.app.crawler.Activity.CrawlerWebViewActivity;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;

/**
 * Mobile-operator authorisation (login ways 3 and 4): the operator's page at init_url in the
 * crawler WebView.
 */
public class CrawlerOperatorTask {

    private static CrawlerOperatorTask instance;

    private final Context context;
    private CrawlerStatus status;

    private CrawlerOperatorTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CrawlerOperatorTask getInstance(Context context) {
        if (instance == null) {
            instance = new CrawlerOperatorTask(context);
        }
        return instance;
    }

    public void setData(CrawlerStatus status) {
        this.status = status;
    }

    /**
     * showPage false reports status 1 only, for callers that open the page themselves.
     */
    public void startOperatorTask(boolean showPage, String initUrl) {
        if (status == null) {
            return;
        }
        if (showPage) {
            CrawlerWebViewActivity.start(context, status, CrawlerManager.getInstance().dispatcherFor(status), initUrl, "运营商", null);
        } else {
            CrawlerManager.getInstance().dispatcherFor(status).withStatus(1).dispatch();
        }
    }
}
