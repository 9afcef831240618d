package com.bravirel.app.crawler;

public interface CrawlerCallBack {
    void onStatus(CrawlerStatus status);
}
