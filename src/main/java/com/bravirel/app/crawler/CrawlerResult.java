package com.bravirel.app.crawler;

/**
 * Outcome of one crawled page: its URL, the HTTP code (-1 when no answer came) and the body.
 */
public class CrawlerResult {
    public String url;
    public int code = -1;
    public String content;
    public boolean success;
}
