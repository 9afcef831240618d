/*
 * Unit of work that queues itself for a handler thread. call looks up the PriorityBlockingQueue
 * registered in Init for a task type and adds the task there, or logs a warning when no queue
 * exists.
 */
package me.garlazo.android.init.task;

import android.util.Log;

import java.util.concurrent.PriorityBlockingQueue;

import me.garlazo.android.init.Init;

public abstract class Task implements Comparable<Task> {

    private static final String TAG = "Task";
    Init mInit;
    private int mStartInvokerThread = -1;
    private int mPriority = 0;

    public static final int TASK_FINISH = 0;

    public Task(int firstInvokerThread, int priority) {
        mInit = Init.getInstance();
        this.mStartInvokerThread = firstInvokerThread;
        this.mPriority = priority;
    }

    public Task(int firstInvokerThread) {
        this(firstInvokerThread, 0);
    }

    public int firstInvokeThread() {
        return mStartInvokerThread;
    }

    protected void call(int taskType) {
        PriorityBlockingQueue<Task> taskQueue = Init.getTaskQueue(taskType);
        if (taskQueue == null) {
            Log.w(TAG, "No task handler is registered for the kind of task, [TaskType:" + taskType + "]");
        } else {
            taskQueue.add(this);
        }
    }

    @Override
    public final int compareTo(Task another) {
        // PriorityBlockingQueue polls the smallest element first, so a lower priority value runs
        // earlier; with priorities 1 and 5, the task with 1 is taken first.
        return this.mPriority - another.mPriority;
    }
}
