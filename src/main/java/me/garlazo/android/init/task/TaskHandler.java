/*
 * Worker threads that drain a per-type task queue shared through Init, growing and shrinking their
 * own pool as load changes. Each thread registers in a static pool keyed by type and takes one
 * task at a time. When isOverload agrees, it also starts another handler from newInstance.
 * Handlers other than the pool's first lose health for rounds in which load per handler did not
 * grow, and they exit at zero health or when quit sets it to -1.
 */
package me.garlazo.android.init.task;

import android.os.Process;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

import me.garlazo.android.init.Init;

/**
 * 提供基本运行机制, 由子类决定创建多个线程的时机.
 */
public abstract class TaskHandler extends Thread {

    private static final String TAG = "TaskHandler";
    /**
     * Running handlers per task type; changes to it happen under its own monitor, and the first
     * entry acts as that type's root.
     */
    private static final SparseArray<List<TaskHandler>> TASK_POOL = new SparseArray<>();
    /**
     * Sixty seconds in milliseconds. Idle rounds sleep 6000 ms, so a non-root handler starting
     * with this value survives about ten idle rounds.
     */
    protected static final long DEFAULT_HEALTH_POINT = 1000 * 60;
    private static final long DEFAULT_SLEEP_TIME = 6000;
    /**
     * 对于每个Handler来说, 自己处理的任务类型
     */
    private int mType = -1;
    /**
     * 生命值, 若在自旋等待中消耗殆尽, 则线程自动死亡
     */
    private volatile long mHealthPoint = Long.MAX_VALUE;
    /**
     * 处理的任务队列
     */
    private PriorityBlockingQueue<Task> mTaskQueue;
    /**
     * 指向第一个创建的handler, 只有非root的handler会消耗生命值.
     */
    private TaskHandler mRootHandler = null;

    public TaskHandler(int type, long healthPoint) {
        super("Handler_" + type);
        this.mType = type;
        if (this.mType == 0) {
            throw new IllegalArgumentException("Task type is illegal, " +
                    "0 is reserved type");
        }
        // Handlers of the same type share one queue, and the first one constructed creates and
        // registers it.
        mTaskQueue = Init.getTaskQueue(mType);
        if (mTaskQueue == null) {
            mTaskQueue = new PriorityBlockingQueue<>();
            Init.register(mType, mTaskQueue);
        }
        this.mHealthPoint = healthPoint;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        List<TaskHandler> pool;
        synchronized (TASK_POOL) {
            pool = TASK_POOL.get(mType);
            if (pool == null) {
                pool = new ArrayList<>();
                TASK_POOL.put(mType, pool);
            }
            // A handler started by another handler is already in the pool, so this check keeps it
            // from being added twice.
            if (!pool.contains(this)) {
                pool.add(this);
            }
            mRootHandler = pool.get(0);
        }

        while (mHealthPoint > 0) {
            Task task;
            int handlerCount;
            int taskCount;
            // Locks on the runtime class, so handlers of one subclass take turns deciding growth
            // and polling.
            synchronized (getClass()) {
                handlerCount = pool.size();
                taskCount = mTaskQueue.size();
                // 由子类决定是否创建新的handler
                if (isOverload(handlerCount, taskCount)) {
                    TaskHandler handler = newInstance();
                    synchronized (TASK_POOL) {
                        pool.add(handler);
                    }
                    handler.start();
                }
                task = mTaskQueue.poll();
            }
            long startTime = System.currentTimeMillis();
            if (task != null) {
                handleTask(task);
            } else {
                try {
                    sleep(DEFAULT_SLEEP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (mRootHandler != this) {
                long costTime = System.currentTimeMillis() - startTime;
                int latestTaskCount = mTaskQueue.size();
                int latestHandlerCount = pool.size();
                float oldTaskJobNumber = (float) taskCount / handlerCount;
                // Example: 10 tasks over 2 handlers before the round (5.0) and 9 over 2 after
                // (4.5) means load did not grow, so the round's elapsed time is deducted.
                float newTaskJobNumber = (float) latestTaskCount / latestHandlerCount;
                Log.d(getClass().getSimpleName(), "[handlerCount:" + handlerCount + "] " +
                        "[taskCount:" + taskCount + "]  " +
                        "[mHealthPoint:" + mHealthPoint + "] " +
                        "[oldTaskJobNumber:" + oldTaskJobNumber + "] " +
                        "[newTaskJobNumber:" + newTaskJobNumber + "] " +
                        "[costTime:" + costTime + "]");
                // 每个handler的平均负载未增加时, 按本轮耗时扣减生命值
                if (oldTaskJobNumber >= newTaskJobNumber) {
                    mHealthPoint -= costTime;
                }
            }
        }
        synchronized (TASK_POOL) {
            pool.remove(this);
        }
    }

    /**
     * 由子类决定创建新实例的时机
     */
    protected abstract boolean isOverload(int maxHandlerCount, int taskCount);

    protected abstract TaskHandler newInstance();

    protected abstract void handleTask(Task task);

    public void quitInternal() {
        // Because mHealthPoint is volatile, the run loop sees the -1 and exits after its current
        // task or sleep.
        mHealthPoint = -1;
    }

    public void quit() {
        List<TaskHandler> pool = TASK_POOL.get(mType);
        // Every pooled handler of this type is signalled, and then the type's queue is removed
        // from Init.
        for (TaskHandler handler : pool) {
            handler.quitInternal();
        }
        Init.unregister(mType);
    }
}
