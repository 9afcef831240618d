package me.garlazo.android.init;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.util.SparseArray;

import java.util.concurrent.PriorityBlockingQueue;

import me.garlazo.android.init.task.Task;

/**
 * Holds the application, the module config and the task queues registered by type.
 */
public class Init {

    private static Init sInstance;
    private static final SparseArray<PriorityBlockingQueue<Task>> TASK_QUEUES = new SparseArray<>();

    private final Application mApplication;
    private final Config mConfig = new Config();

    private Init(Application application) {
        mApplication = application;
    }

    public static synchronized void init(Application application) {
        sInstance = new Init(application);
    }

    public static Init getInstance() {
        return sInstance;
    }

    public static Application getApplication() {
        return sInstance == null ? null : sInstance.mApplication;
    }

    /**
     * A build that is not debuggable counts as released.
     */
    public static boolean isReleased() {
        Application app = getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public static Config getConfig() {
        return sInstance.mConfig;
    }

    public static PriorityBlockingQueue<Task> getTaskQueue(int type) {
        synchronized (TASK_QUEUES) {
            return TASK_QUEUES.get(type);
        }
    }

    public static void register(int type, PriorityBlockingQueue<Task> queue) {
        synchronized (TASK_QUEUES) {
            TASK_QUEUES.put(type, queue);
        }
    }

    public static void unregister(int type) {
        synchronized (TASK_QUEUES) {
            TASK_QUEUES.remove(type);
        }
    }

    public static class Config {
        /**
         * Lowest level that InitLog writes to its file.
         */
        public int fileLogLevel = Log.VERBOSE;
    }
}
