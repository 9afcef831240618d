package com.bravirel.app.crawler;

import android.os.Handler;
import android.webkit.CookieManager;

import com.bravirel.app.crawler.domin.CrawlerPages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches pages with the cookies of the login WebView. Every page result is kept and, when a
 * handler is set, sent to it as a message (what = 1 success, 0 failure).
 */
public abstract class AbstractCrawlerTask {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected CrawlerStatus status;
    protected Handler handler;

    private final List<CrawlerResult> results = new ArrayList<>();

    protected abstract void execute();

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        }, "crawler").start();
    }

    protected void crawlPage(CrawlerPages.CrawlerPage page, final TaskCallback callback) {
        final CrawlerResult result = new CrawlerResult();
        result.url = page == null ? null : page.url;
        if (result.url == null) {
            callback.onFail(result);
            return;
        }
        Request.Builder builder = new Request.Builder().url(result.url);
        String cookie = CookieManager.getInstance().getCookie(result.url);
        if (cookie != null) {
            builder.header("Cookie", cookie);
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    result.code = response.code();
                    result.content = response.body().string();
                    result.success = response.isSuccessful();
                } finally {
                    response.close();
                }
                if (result.success) {
                    callback.onSuccess(result);
                } else {
                    callback.onFail(result);
                }
            }
        });
    }

    protected void onPageResult(CrawlerResult result) {
        synchronized (results) {
            results.add(result);
        }
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(result.success ? 1 : 0, result));
        }
    }

    public List<CrawlerResult> getResults() {
        synchronized (results) {
            return new ArrayList<>(results);
        }
    }
}
