package com.bravirel.app.crawler.statist;

import com.bravirel.app.crawler.CrawlerStatus;

/**
 * Statistics settings of the current crawler run, as the login-way answer gives them.
 */
public class StatistManager {

    private static final StatistManager INSTANCE = new StatistManager();

    public String collectClientData;
    public CrawlerStatus crawlerStatus;

    public static StatistManager getInstance() {
        return INSTANCE;
    }
}
