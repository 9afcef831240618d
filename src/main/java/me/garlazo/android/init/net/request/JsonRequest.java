/*
 * Reads a successful response body as a string and wraps it in an org.json JSONObject, leaving
 * headers and builder setup to subclasses. Every failure becomes a ServerException that is passed
 * to onError and then thrown.
 */
package me.garlazo.android.init.net.request;

import android.text.TextUtils;

import com.squareup.okhttp.Response;

import java.io.IOException;

import me.garlazo.android.init.net.HttpRequest;
import me.garlazo.android.init.net.ServerException;

import org.json.JSONObject;

public abstract class JsonRequest extends HttpRequest<JSONObject> {

    public JsonRequest(String url, Class<JSONObject> clazz) {
        super(url, clazz);
    }

    public JsonRequest(String url, Class<JSONObject> clazz, int timeout) {
        super(url, clazz, timeout);
    }

    @Override
    protected JSONObject parseResponse(Response response)
            throws ServerException {
        int errCode = 0;
        String errMsg = null;
        try {
            if (response.isSuccessful()) {
                String data = response.body().string();
                // Empty bodies are reported as code -5 rather than parsed.
                if (!TextUtils.isEmpty(data)) {
                    JSONObject object = new JSONObject(data);
                    return object;
                } else {
                    errCode = -5;
                    errMsg = "server response is null";
                }
            } else {
                errCode = response.code();
                errMsg = response.message();
            }
        } catch (IOException e) {
            // A failure reading the body as a string maps to -2.
            errCode = -2;
            errMsg = e.getMessage();
        } catch (Exception e) {
            // A JSONException from malformed text falls through to here and maps to -1000.
            errCode = -1000;
            errMsg = e.getMessage();
        }
        ServerException exception = new ServerException(mUrl, errCode, errMsg);
        onError(exception);
        throw exception;
    }
}
