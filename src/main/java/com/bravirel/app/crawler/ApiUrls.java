package com.bravirel.app.crawler;

/**
 * Address of the open API that every crawler request is posted to; the API name travels in the
 * request's "method" parameter.
 */
public class ApiUrls {

    static String host = "https://openapi.loanapp.example/";

    public static String getApiUrl() {
        return host;
    }
}
