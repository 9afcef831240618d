package com.bravirel.apm.log;

import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.concurrent.CountDownLatch;

/**
 * Hands records to a WriteHandler and upload requests to a ReportHandler, both on one background
 * looper thread. LogMessages are pooled: WriteHandler gives each back through onMessageHandled.
 */
class Logger {
    static final Object fileLock = new Object();
    private static final int POOL_SIZE = 32;
    private static final ArrayDeque<LogMessage> pool = new ArrayDeque<>();

    private volatile WriteHandler writeHandler;
    private volatile ReportHandler reportHandler;

    static class Builder {
        private String processName = "";

        Builder setProcessName(String name) {
            processName = name;
            return this;
        }

        Logger build() {
            return new Logger(processName);
        }
    }

    private Logger(final String name) {
        final long id = LogUtil.readId();
        final CountDownLatch ready = new CountDownLatch(1);
        new HandlerThread("APMLog") {
            @Override
            protected void onLooperPrepared() {
                writeHandler = new WriteHandler(id, name);
                reportHandler = new ReportHandler(name);
                ready.countDown();
            }
        }.start();
        try {
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Persists the starting id, so the id file exists from now on.
        writeHandler.obtainMessage(221185, id).sendToTarget();
        LogUtil.registerTimeTickReceiver();
    }

    void log(int type, ReportConfigManager.LogConfig config, Object[] params, String message, Throwable throwable) {
        LogMessage logMessage;
        synchronized (pool) {
            logMessage = pool.poll();
        }
        if (logMessage == null) {
            logMessage = new LogMessage();
        }
        logMessage.type = type;
        logMessage.params = params;
        logMessage.message = message;
        logMessage.throwable = throwable;
        logMessage.reportType = config.rtype;
        logMessage.netType = config.ntype;
        logMessage.maxLogSize = config.size;
        writeHandler.obtainMessage(221186, logMessage).sendToTarget();
    }

    /**
     * Uploads the cut files of one type, or of every type when all is true.
     */
    void report(int type, boolean all) {
        reportHandler.obtainMessage(all ? 3539203 : 3539201, type, 0).sendToTarget();
    }

    static void onMessageHandled(LogMessage logMessage) {
        logMessage.params = null;
        logMessage.message = null;
        logMessage.throwable = null;
        synchronized (pool) {
            if (pool.size() < POOL_SIZE) {
                pool.add(logMessage);
            }
        }
    }
}
