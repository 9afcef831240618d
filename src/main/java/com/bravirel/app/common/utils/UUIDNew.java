package com.bravirel.app.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Session id of this app run (sent as the PHPSESSID cookie). When the app comes back to the
 * foreground, the web-view sign listeners are asked to check their signature, and after
 * SESSION_TIMEOUT_MS in the background the session id is renewed.
 */
public class UUIDNew {

    public interface WVCallback {
        void checkUpdateWvSign();
    }

    public interface SessionUpdateCallback {
        void onSessionIdUpdate();
    }

    static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000L;

    private static volatile UUIDNew instance;
    private String sessionId;
    private final List<WVCallback> wvCallbacks = new CopyOnWriteArrayList<>();
    private SessionUpdateCallback sessionUpdateCallback;
    private int startedActivities;
    private long backgroundSince;

    private UUIDNew() {
    }

    public static UUIDNew getInstance() {
        if (instance == null) {
            synchronized (UUIDNew.class) {
                if (instance == null) {
                    instance = new UUIDNew();
                }
            }
        }
        return instance;
    }

    public synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString().replace("-", "");
        }
        return sessionId;
    }

    public void setSessionUpdateCallback(SessionUpdateCallback callback) {
        sessionUpdateCallback = callback;
    }

    public void addWvCallback(WVCallback callback) {
        if (callback != null && !wvCallbacks.contains(callback)) {
            wvCallbacks.add(callback);
        }
    }

    public void removeCallback(WVCallback callback) {
        wvCallbacks.remove(callback);
    }

    void onForeground(long now) {
        if (backgroundSince > 0 && now - backgroundSince > SESSION_TIMEOUT_MS) {
            synchronized (this) {
                sessionId = null;
            }
            SessionUpdateCallback callback = sessionUpdateCallback;
            if (callback != null) {
                callback.onSessionIdUpdate();
            }
        }
        for (WVCallback callback : wvCallbacks) {
            callback.checkUpdateWvSign();
        }
    }

    public void registerActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0) {
                    onForeground(System.currentTimeMillis());
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedActivities == 0) {
                    backgroundSince = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
