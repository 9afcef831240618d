/*
 * Holds the one OkHttpClient shared by all requests and offers two ways to run an HttpRequest:
 * with a handler it is enqueued asynchronously, and without one it runs on the calling thread and
 * returns the parsed result. Cookies are kept in a BaseCookieStore attached to the client. Errors
 * from the blocking path and from main-thread handlers go to a single global listener, and
 * package-level helpers let HttpResponseHandler hand results, failures and toasts to a
 * MainHandler.
 */
package me.garlazo.android.init.net;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.ConnectException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import me.garlazo.android.init.Init;

public class NetModule {
    private static final String TAG = "NetModule";

    /**
     * One client means one connection pool, so requests reuse connections.
     */
    private static final OkHttpClient client;

    static {
        client = new OkHttpClient();
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[0], null);
            client.setSslSocketFactory(sslContext.getSocketFactory());
            // This shares the try with the calls above it, so if either of them throws, the cookie
            // handler is not installed.
            client.setCookieHandler(new CookieManager(
                    new BaseCookieStore(Init.getApplication()),
                    CookiePolicy.ACCEPT_ALL));
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            if (!Init.isReleased()) { //非发布版本才输出日志
                Log.d(TAG, "okhttp 初始化失败！", e);
            }
        }
    }

    private static final MainHandler mHandler = new MainHandler();

    private NetModule() {
    }

    /**
     * A single global listener: setting it again replaces the previous one, and null turns
     * reporting off.
     */
    public static OnResponseExceptionListener mListener = null;

    public static <T> void doRequest(HttpRequest<T> request, HttpResponseHandler<T> handler) {
        // The handler also serves as the progress listener, and it is bound to the request so that
        // onResponse can call parseResponse; with no handler the call still runs and
        // DEFAULT_CALLBACK discards the result.
        request.setProgressListener(handler);
        if (handler != null) {
            handler.setRequest(request);
            request.build();
            client.newCall(request.build()).enqueue(handler);
        } else {
            client.newCall(request.build()).enqueue(DEFAULT_CALLBACK);
        }
    }

    /**
     * Blocks until the response arrives, so it must not run on Android's main thread. IO errors
     * become NET_IO_ERROR with the same messages as in HttpResponseHandler, and both they and
     * ServerExceptions from parseResponse reach the listener before being rethrown. The cast to T
     * is unchecked, so a wrong type fails only where the result is used.
     */
    public static <T> T doRequest(HttpRequest request) throws ServerException {
        try {
            return (T) request.parseResponse(client.newCall(request.build()).execute());
        } catch (IOException e) {
            String msg;
            if (e instanceof UnknownHostException ||
                    e instanceof ConnectException ||
                    e instanceof NoRouteToHostException ||
                    e instanceof SocketException ||
                    e instanceof SocketTimeoutException) {
                msg = "不能访问到服务器地址，请检查网络";
            } else {
                msg = e.getMessage();
            }
            ServerException exception = new ServerException(ServerCode.NET_IO_ERROR, msg);
            notifyException(exception);
            throw exception;
        } catch (ServerException e) {
            notifyException(e);
            throw e;
        }
    }

    private static Callback DEFAULT_CALLBACK = new Callback() {
        @Override
        public void onFailure(Request request, IOException e) {
        }

        @Override
        public void onResponse(Response response) throws IOException {
            // Closing the body releases the connection for reuse; failures are ignored.
            response.body().close();
        }
    };

    static <T> void onSuccessOnMainThread(T result, HttpResponseHandler<T> handler) {
        mHandler.notifySuccess(result, handler);
    }

    static <T> void onFailedOnMainThread(ServerException error, HttpResponseHandler<T> handler) {
        // Reports to the listener on the current thread before handing the error to mHandler.
        notifyException(error);
        mHandler.notifyFail(error, handler);
    }

    static void notifyException(ServerException error) {
        if (mListener != null) {
            mListener.onException(error);
        }
    }

    static void toastOnMainThread(String msg) {
        mHandler.toast(msg);
    }

    public static void setOnRespsoneExceptionListener(OnResponseExceptionListener listener) {
        mListener = listener;
    }

    public interface OnResponseExceptionListener {
        void onException(ServerException e);
    }
}
