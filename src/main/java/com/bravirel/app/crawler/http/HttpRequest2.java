package com.bravirel.app.crawler.http;

import java.util.HashMap;
import java.util.Map;

/**
 * An open-API call: business parameters (sent as JSON in "biz_data") and system parameters
 * (sent as form fields).
 */
public class HttpRequest2 {

    final String url;
    final Map<String, String> params;
    final boolean post;
    final HashMap<String, String> systemParams;

    public HttpRequest2(String url, Map<String, String> params, boolean post, HashMap<String, String> systemParams) {
        this.url = url;
        this.params = params;
        this.post = post;
        this.systemParams = systemParams;
    }
}
