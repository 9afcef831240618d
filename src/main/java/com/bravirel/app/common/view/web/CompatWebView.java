package com.bravirel.app.common.view.web;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with a JS bridge that also works by URL: besides addJavascriptInterface, a page may
 * navigate to "compatjs://name/method?arg=...&arg=..." and CompatWebViewClient hands the call to
 * the object registered under that name.
 */
public class CompatWebView extends WebView {

    private static final String SCHEME = "compatjs://";

    private final Map<String, Object> jsInterfaces = new HashMap<>();

    public CompatWebView(Context context) {
        super(context);
    }

    public CompatWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getScheme() {
        return SCHEME;
    }

    public void addJsInterface(Object object, String name) {
        jsInterfaces.put(name, object);
        addJavascriptInterface(object, name);
    }

    @Override
    public void removeJavascriptInterface(String name) {
        jsInterfaces.remove(name);
        super.removeJavascriptInterface(name);
    }

    /**
     * Runs a bridge URL; returns false when no registered object has a matching
     * {@link JavascriptInterface} method taking that many string arguments.
     */
    boolean invokeBridgeUrl(String url) {
        Uri uri = Uri.parse(url);
        Object target = jsInterfaces.get(uri.getHost());
        List<String> segments = uri.getPathSegments();
        if (target == null || segments.isEmpty()) {
            return false;
        }
        List<String> args = uri.getQueryParameters("arg");
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(segments.get(0)) && m.isAnnotationPresent(JavascriptInterface.class)
                    && m.getParameterTypes().length == args.size()) {
                try {
                    m.invoke(target, args.toArray());
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }
}
