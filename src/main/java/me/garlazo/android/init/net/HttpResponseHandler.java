/*
 * Receives OkHttp's asynchronous callbacks and ends each of them in onSuccess with the parsed
 * entity or in onFailure with a ServerException. Parsing is done by the HttpRequest that
 * NetModule.doRequest binds through setRequest. Results arrive either on OkHttp's callback thread
 * or, when the handler was created on the main looper, through NetModule's main-thread helpers.
 * The class also extends Gson's TypeToken to capture the subclass's type argument, and serves as
 * the upload progress listener.
 */
package me.garlazo.android.init.net;

import android.os.Looper;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.garlazo.android.init.Init;

import org.json.JSONException;

public abstract class HttpResponseHandler<T> extends TypeToken<T> implements Callback, ProgressListener {
    private static final String LOG_TAG = "ResponseHandler";

    public static final String DEFAULT_CHARSET = "UTF-8";

    private String responseCharset = DEFAULT_CHARSET;

    private HttpRequest<T> mRequest = null;

    private boolean mCallbackOnMainThread = false;

    protected HttpResponseHandler(boolean callbackOnMainThread) {
        mCallbackOnMainThread = callbackOnMainThread;
    }

    protected HttpResponseHandler() {
        // A handler built on the main thread, e.g. inside an Activity method, is called back
        // through the main-thread helpers; one built on a worker thread is called back on OkHttp's
        // thread.
        this(Looper.getMainLooper() == Looper.myLooper());
    }

    void setRequest(HttpRequest<T> request) {
        mRequest = request;
    }

    public void setCharset(final String charset) {
        this.responseCharset = charset;
    }

    public String getCharset() {
        // setCharset(null) falls back to UTF-8 here.
        return this.responseCharset == null ? DEFAULT_CHARSET : this.responseCharset;
    }

    @Override
    public final void onResponse(Response response) throws IOException {
        ServerException error = null;
        if (mRequest != null) {
            try {
                // On the direct path, exceptions from onSuccess are caught here too: a
                // JSONException maps to PARSE_ERROR and anything else to UNKNOWN, while a
                // ServerException from parseResponse passes through unchanged.
                T t = mRequest.parseResponse(response);
                if (mCallbackOnMainThread) {
                    NetModule.onSuccessOnMainThread(t, this);
                } else {
                    onSuccess(t);
                }
            } catch (ServerException e) {
                error = e;
            } catch (Exception e) {
                if (e instanceof JSONException) {
                    error = new ServerException(ServerCode.PARSE_ERROR, e);
                } else {
                    error = new ServerException(ServerCode.UNKNOWN, e);
                }
            }
        } else {
            error = new ServerException(ServerCode.REQUEST_NOT_DEFINED, "网络请求成功，但是没有找到网络请求的解析类");
        }
        if (error != null) {
            // Only the main-thread route also reports to NetModule's global exception listener;
            // the direct route calls onFailure alone.
            if (mCallbackOnMainThread) {
                NetModule.onFailedOnMainThread(error, this);
            } else {
                onFailure(error);
            }
        }
    }

    @Override
    public final void onFailure(Request request, IOException e) {
        String msg;
        // Connection-level errors such as an unknown host or a timeout get a fixed message, and
        // other IO errors keep their own; all of them use NET_IO_ERROR.
        if (e instanceof UnknownHostException ||
                e instanceof ConnectException ||
                e instanceof NoRouteToHostException ||
                e instanceof SocketException ||
                e instanceof SocketTimeoutException) {
            msg = "不能访问到服务器地址，请检查网络";
        } else {
            msg = e.getMessage();
        }
        ServerException error = new ServerException(ServerCode.NET_IO_ERROR, msg);
        if (mCallbackOnMainThread) {
            NetModule.onFailedOnMainThread(error, this);
        } else {
            onFailure(error);
        }
    }

    public abstract void onSuccess(T entity) throws Exception;

    protected void onFailure(ServerException error) {
        // Released builds toast only the message, others the exception's toString().
        NetModule.toastOnMainThread(Init.isReleased() ? error.getMessage() : error.toString());
    }

    @Override
    public void onProgress(String key, long currentBytes, long totalBytes) {
        // Logs at verbose level only: 512 of 1024 bytes prints (50%), and a total of 0 or less
        // prints -1 in place of the percentage.
        Log.v(LOG_TAG, String.format("Progress %d from %d (%2.0f%%)",
                currentBytes, totalBytes,
                (totalBytes > 0) ? (currentBytes * 1.0 / totalBytes) * 100 : -1));
    }
}
