package com.bravirel.app.crawler.domin;

import java.io.Serializable;

/**
 * Answer of the init request: the login page, the rule that tells a finished login (a regular
 * expression on the page URL), the script that collects the data, and the pages to crawl.
 */
public class LoginSuccessRuleData implements Serializable {
    public String session;
    public String entrance_url;
    public String success_url;
    public String crawl_js;
    public String pre_load;
    public CrawlerPages pages;
}
