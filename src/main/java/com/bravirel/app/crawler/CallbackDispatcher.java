package com.bravirel.app.crawler;

import android.os.Handler;
import android.os.Looper;

/**
 * Sets the fields of a status and hands it to the caller's callback on the main thread, as long
 * as the callback is still registered with CrawlerManager.
 */
public class CallbackDispatcher {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final CrawlerCallBack callback;
    private final CrawlerStatus status;

    public CallbackDispatcher(CrawlerCallBack callback, CrawlerStatus status) {
        this.callback = callback;
        this.status = status;
    }

    public CallbackDispatcher withStatus(int value) {
        status.status = value;
        status.errorcode = 0;
        return this;
    }

    public CallbackDispatcher withErrorCode(int errorCode) {
        status.errorcode = errorCode;
        return this;
    }

    public CallbackDispatcher withSession(String session) {
        status.sessionid = session;
        return this;
    }

    public void dispatch() {
        final int value = status.status;
        final int errorCode = status.errorcode;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && CrawlerManager.getInstance().isRegistered(callback)) {
                    status.status = value;
                    status.errorcode = errorCode;
                    callback.onStatus(status);
                }
            }
        });
    }
}
