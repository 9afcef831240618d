package com.bravirel.app.crawler;

import android.app.Application;
import android.content.Context;

import com.bravirel.app.crawler.Util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the crawler SDK: set up once with the Application, then start a data authorisation
 * for a module type. Each callback stays registered under its task id until
 * unRegisterAllCallBack.
 */
public class CrawlerManager {

    public static final String TAG = "CrawlerManager";

    private static final CrawlerManager INSTANCE = new CrawlerManager();

    private Context context;
    private final Map<String, CrawlerCallBack> callbacks = new HashMap<>();

    public static CrawlerManager getInstance() {
        return INSTANCE;
    }

    public static void initSDK(Application application) {
        INSTANCE.context = application;
    }

    public void setHost(String host) {
        ApiUrls.host = host;
    }

    public void setDebug(boolean debug) {
        CommonUtil.DEBUG = debug;
    }

    public void startCrawlerByType(CrawlerCallBack callback, CrawlerStatus status) {
        synchronized (callbacks) {
            callbacks.put(status.taskid, callback);
        }
        new LoginTask(context, status).start(callback);
    }

    public void unRegisterAllCallBack() {
        synchronized (callbacks) {
            callbacks.clear();
        }
    }

    boolean isRegistered(CrawlerCallBack callback) {
        synchronized (callbacks) {
            return callbacks.containsValue(callback);
        }
    }

    /**
     * Dispatcher for a running task, for the screens that the task starts.
     */
    public CallbackDispatcher dispatcherFor(CrawlerStatus status) {
        synchronized (callbacks) {
            return new CallbackDispatcher(callbacks.get(status.taskid), status);
        }
    }
}
