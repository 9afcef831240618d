package com.bravirel.app.crawler;

public interface TaskCallback {
    void onSuccess(CrawlerResult result);

    void onFail(CrawlerResult result);
}
