package com.bravirel.app.common.view.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Client that runs CompatWebView bridge URLs instead of loading them. */
public class CompatWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view instanceof CompatWebView && url != null
                && url.startsWith(((CompatWebView) view).getScheme())) {
            ((CompatWebView) view).invokeBridgeUrl(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
