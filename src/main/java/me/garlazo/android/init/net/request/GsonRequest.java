/*
 * Parses a successful response body as JSON into mResponseType through InitUtil.fromJson, and
 * leaves headers and builder setup to subclasses. Every failure becomes a ServerException that is
 * passed to onError and then thrown.
 */
package me.garlazo.android.init.net.request;

import android.text.TextUtils;

import com.squareup.okhttp.Response;

import java.io.IOException;

import me.garlazo.android.init.InitUtil;
import me.garlazo.android.init.net.HttpRequest;
import me.garlazo.android.init.net.ServerException;

public abstract class GsonRequest<T> extends HttpRequest<T> {

    public GsonRequest(String url, Class<T> clazz) {
        super(url, clazz);
    }

    public GsonRequest(String url, Class<T> clazz, int timeout) {
        super(url, clazz, timeout);
    }

    @Override
    protected T parseResponse(Response response)
            throws ServerException {
        int errCode = 0;
        String errMsg = null;
        try {
            if (response.isSuccessful()) {
                String data = response.body().string();
                // An empty body is not parsed but reported as code -5.
                if (!TextUtils.isEmpty(data)) {
                    T object = InitUtil.fromJson(data, mResponseType);
                    return object;
                } else {
                    errCode = -5;
                    errMsg = "server response is null";
                }
            } else {
                // Non-2xx responses keep the HTTP status and message as the error.
                errCode = response.code();
                errMsg = response.message();
            }
        } catch (IOException e) {
            errCode = -2;
            errMsg = e.getMessage();
        } catch (Exception e) {
            // Any other exception from reading or converting the body yields -1000 with its
            // message.
            errCode = -1000;
            errMsg = e.getMessage();
        }
        ServerException exception = new ServerException(mUrl, errCode, errMsg);
        onError(exception);
        throw exception;
    }
}
