package com.bravirel.debug.view.modules;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.bravirel.debug.view.DebugViewWrapper;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Performance timer: how long each activity takes from onCreate to its first onResume, printed to
 * the log and to the debug overlay.
 */
public class TimerModule {

    private static final String TAG = "TimerModule";
    private static final TimerModule INSTANCE = new TimerModule();

    private final Map<Activity, Long> createTimes = new WeakHashMap<>();
    private WeakReference<Activity> resumed = new WeakReference<>(null);

    public static TimerModule a() {
        return INSTANCE;
    }

    public void a(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                createTimes.put(activity, SystemClock.uptimeMillis());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumed = new WeakReference<>(activity);
                Long created = createTimes.remove(activity);
                if (created != null) {
                    String line = activity.getClass().getSimpleName() + " " + (SystemClock.uptimeMillis() - created) + " ms";
                    Log.d(TAG, line);
                    DebugViewWrapper.a().print(line);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumed.get() == activity) {
                    resumed = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The activity in front, or null. */
    public Activity getResumedActivity() {
        return resumed.get();
    }
}
