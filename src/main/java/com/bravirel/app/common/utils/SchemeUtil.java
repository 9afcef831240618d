package com.bravirel.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bravirel.app.common.activity.WebViewActivity;

/**
 * Opens the screen a link names: "r360scheme" links go through the web screen's scheme handling,
 * other links open in the web screen.
 */
public class SchemeUtil {

    public static void invokeSchemeTargetPage(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("r360scheme")) {
            WebViewActivity.invoke(context, url, "");
        } else if (context instanceof Activity) {
            WebView pageOpener = new PageOpenerWebView(context);
            WebViewActivity.loadUrlForScheme((Activity) context, pageOpener, url, pageOpener, null);
        } else {
            Intent intent = WebViewActivity.newIntent(context, url, "");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Stands in for a page outside any web screen: a page it is asked to load opens in one. */
    private static class PageOpenerWebView extends WebView {

        PageOpenerWebView(Context context) {
            super(context);
        }

        @Override
        public void loadUrl(String url) {
            if (url != null && !url.startsWith("javascript:")) {
                WebViewActivity.invoke(getContext(), url, "");
            }
        }

        @Override
        public void postUrl(String url, byte[] postData) {
            loadUrl(url);
        }
    }
}
