package me.garlazo.android.init.net;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import me.garlazo.android.init.Init;

/**
 * Runs the response callbacks and toasts on the main thread.
 */
class MainHandler extends Handler {

    MainHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * An exception thrown by onSuccess reaches onFailure as CALLBACK_ERROR.
     */
    <T> void notifySuccess(final T result, final HttpResponseHandler<T> handler) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.onSuccess(result);
                } catch (Exception e) {
                    handler.onFailure(new ServerException(ServerCode.CALLBACK_ERROR, e));
                }
            }
        });
    }

    <T> void notifyFail(final ServerException error, final HttpResponseHandler<T> handler) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(error);
            }
        });
    }

    void toast(final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Init.getApplication(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
