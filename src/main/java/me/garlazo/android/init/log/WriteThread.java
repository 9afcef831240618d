package me.garlazo.android.init.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Appends queued log lines to <log dir>/<process name>.log. A debug build flushes every line, a
 * release build whenever the queue runs empty.
 */
class WriteThread extends Thread {

    private static final String CLOSE = new String("close");

    private final LinkedBlockingQueue<String> mQueue = new LinkedBlockingQueue<>();
    private final boolean mIsDebug;
    private final String mFileName;

    WriteThread(boolean isDebug, String processName) {
        super("InitLog_WriteThread");
        setDaemon(true);
        mIsDebug = isDebug;
        mFileName = (processName == null ? "app" : processName.replace(':', '_')) + ".log";
    }

    void write(String line) {
        mQueue.offer(line);
    }

    void close() {
        mQueue.offer(CLOSE);
    }

    @Override
    public void run() {
        File dir = InitLog.getLogDir();
        dir.mkdirs();
        try (Writer writer = new OutputStreamWriter(
                new FileOutputStream(new File(dir, mFileName), true), StandardCharsets.UTF_8)) {
            String line;
            while ((line = mQueue.take()) != CLOSE) {
                writer.write(line);
                if (mIsDebug || mQueue.isEmpty()) {
                    writer.flush();
                }
            }
        } catch (IOException | InterruptedException e) {
            Log.e("WriteThread", "log file not written", e);
        }
    }
}
