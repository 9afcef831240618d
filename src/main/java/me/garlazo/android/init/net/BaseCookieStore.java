package me.garlazo.android.init.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cookie store kept in shared preferences: cookies with a max age outlive the process until they
 * expire, session cookies last as long as the process.
 */
class BaseCookieStore implements CookieStore {

    private static final String PREFS_NAME = "init_cookies";

    private final SharedPreferences mPrefs;
    private final Map<String, HttpCookie> mCookies = new LinkedHashMap<>();

    BaseCookieStore(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            HttpCookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie != null && !cookie.hasExpired()) {
                mCookies.put(entry.getKey(), cookie);
            }
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        if (cookie.getDomain() == null && uri != null) {
            cookie.setDomain(uri.getHost());
        }
        if (cookie.getPath() == null) {
            cookie.setPath("/");
        }
        String key = cookie.getDomain() + "|" + cookie.getPath() + "|" + cookie.getName();
        if (cookie.hasExpired()) {
            mCookies.remove(key);
        } else {
            mCookies.put(key, cookie);
        }
        if (cookie.getMaxAge() > 0) {
            mPrefs.edit().putString(key, encode(cookie)).apply();
        } else {
            mPrefs.edit().remove(key).apply();
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<>();
        String host = uri.getHost();
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        for (HttpCookie cookie : getCookies()) {
            if (host != null && (host.equalsIgnoreCase(cookie.getDomain()) || HttpCookie.domainMatches(cookie.getDomain(), host))
                    && path.startsWith(cookie.getPath())) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        Iterator<Map.Entry<String, HttpCookie>> it = mCookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, HttpCookie> entry = it.next();
            if (entry.getValue().hasExpired()) {
                it.remove();
                mPrefs.edit().remove(entry.getKey()).apply();
            } else {
                result.add(entry.getValue());
            }
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        Set<URI> uris = new HashSet<>();
        for (HttpCookie cookie : getCookies()) {
            uris.add(URI.create("http://" + cookie.getDomain() + cookie.getPath()));
        }
        return new ArrayList<>(uris);
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        Iterator<Map.Entry<String, HttpCookie>> it = mCookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, HttpCookie> entry = it.next();
            if (entry.getValue().equals(cookie)) {
                it.remove();
                mPrefs.edit().remove(entry.getKey()).apply();
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean had = !mCookies.isEmpty();
        mCookies.clear();
        mPrefs.edit().clear().apply();
        return had;
    }

    /**
     * name, value, domain, path, expiry time in ms, tab-separated.
     */
    private static String encode(HttpCookie cookie) {
        long expiry = System.currentTimeMillis() + cookie.getMaxAge() * 1000;
        return cookie.getName() + "\t" + cookie.getValue() + "\t" + cookie.getDomain() + "\t"
                + cookie.getPath() + "\t" + expiry;
    }

    private static HttpCookie decode(String text) {
        String[] parts = text.split("\t", -1);
        if (parts.length != 5) {
            return null;
        }
        HttpCookie cookie = new HttpCookie(parts[0], parts[1]);
        cookie.setDomain(parts[2]);
        cookie.setPath(parts[3]);
        cookie.setMaxAge(Math.max(0, (Long.parseLong(parts[4]) - System.currentTimeMillis()) / 1000));
        return cookie;
    }
}
