package com.bravirel.apm.log;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cookies the APM servers set (in memory) and sends the device id as RONGID with every
 * request.
 */
class RongCookieHandler extends CookieManager {
    private final String rongId;

    RongCookieHandler(String rongId) {
        super(null, CookiePolicy.ACCEPT_ALL);
        this.rongId = rongId;
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        Map<String, List<String>> headers = new HashMap<>(super.get(uri, requestHeaders));
        List<String> cookies = new ArrayList<>();
        if (headers.containsKey("Cookie")) {
            cookies.addAll(headers.get("Cookie"));
        }
        cookies.add("RONGID=" + rongId);
        headers.put("Cookie", cookies);
        return headers;
    }
}
