/*
 * Keeps response cookies in memory per host, but only for hosts ending in one fixed domain suffix;
 * other hosts get nothing stored and no cookies sent. On each request to a matching host, it
 * copies the stored cookies and appends an id cookie from the constructor and a session cookie
 * read fresh each time. In debug mode it also appends an abclass cookie.
 */
package com.bravirel.app.common.http;

import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.utils.UUIDNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class RongCookieHandler implements CookieJar {

    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();
    private String rongId;

    public RongCookieHandler(String uUUID) {
        this.rongId = uUUID;
    }


    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookieList) {
        String host = url.host();
        if(host.endsWith(".loanapp.example")){
            synchronized (cookieStore) {
                // Each response replaces the host's whole list instead of merging with it, so
                // cookies the server does not send again are dropped.
                cookieStore.put(url.host(), cookieList);
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url){
        List<Cookie> truthCookie;
        String host = url.host();
        if(!host.endsWith(".loanapp.example")){
            return new ArrayList<Cookie>();
        }
        List<Cookie> cookies;
        synchronized (cookieStore) {
            cookies = cookieStore.get(url.host());
        }
        // This copies the list, so the extra cookies added below never enter the stored list.
        truthCookie=new ArrayList<Cookie>(cookies==null ? new ArrayList<Cookie>() : cookies);
        truthCookie.add(new Cookie.Builder().domain(url.host()).name("RONGID").value(rongId).build());
        truthCookie.add(new Cookie.Builder().domain(url.host()).name("PHPSESSID").value(UUIDNew.getInstance().getSessionId()).build());
        if(CommonUtil.isDebugMode()) {
            long time = System.currentTimeMillis() / 1000;
            int gid = SharePManager.getInstance().getInt("group_id");
            // The value is seconds since the epoch and the group id joined by an underscore, e.g.
            // <seconds>_3; a group id of zero or less adds no cookie.
            if (gid > 0) {
                truthCookie.add(new Cookie.Builder().domain(url.host()).name("abclass").value(time + "_" + gid).build());
            }
        }
        return truthCookie;
    }
}
