package com.bravirel.loans.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bravirel.app.common.base.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the running activities so that a screen can close another one by class.
 */
public class ControlActivity {
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();
    private static boolean registered;

    public static synchronized void init(Application application) {
        if (registered || application == null) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(new WeakReference<>(activity));
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (int i = activities.size() - 1; i >= 0; i--) {
                    Activity a = activities.get(i).get();
                    if (a == null || a == activity) {
                        activities.remove(i);
                    }
                }
            }
        });
    }

    public static synchronized void finishActivity(Class<? extends Activity> cls) {
        for (WeakReference<Activity> ref : new ArrayList<>(activities)) {
            Activity activity = ref.get();
            if (activity != null && activity.getClass() == cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    static {
        init(BaseApplication.baseApplication);
    }
}
