package com.bravirel.app;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCookieManager;

/**
 * Robolectric's cookie store throws on setCookie(url, null); a device's WebView ignores a null
 * value (WebViewActivity's cookie sync passes one). Registered in robolectric.properties.
 */
@Implements(CookieManager.class)
public class ShadowDeviceCookieManager extends ShadowCookieManager {

    private static RoboCookieManager instance;

    @Implementation
    protected static CookieManager getInstance() {
        if (instance == null) {
            instance = new RoboCookieManager() {
                @Override
                public void setCookie(String url, String value) {
                    if (value != null) {
                        super.setCookie(url, value);
                    }
                }
            };
        }
        return instance;
    }

    @Resetter
    public static void reset() {
        instance = null;
    }
}
