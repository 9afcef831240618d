package com.bravirel.app.crawler.domin;

import java.io.Serializable;
import java.util.List;

public class CrawlerPages implements Serializable {
    public List<CrawlerPage> crawler_pages;

    public static class CrawlerPage implements Serializable {
        public String url;
    }
}
