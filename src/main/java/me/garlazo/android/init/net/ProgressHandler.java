package me.garlazo.android.init.net;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands progress reports to the listener on the main thread.
 */
public class ProgressHandler extends Handler {

    private volatile ProgressListener mListener;

    public ProgressHandler(ProgressListener listener) {
        super(Looper.getMainLooper());
        mListener = listener;
    }

    public void setListener(ProgressListener listener) {
        mListener = listener;
    }

    public void notify(final String key, final int current, final int total) {
        post(new Runnable() {
            @Override
            public void run() {
                ProgressListener listener = mListener;
                if (listener != null) {
                    listener.onProgress(key, current, total);
                }
            }
        });
    }
}
