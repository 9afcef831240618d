package com.bravirel.app.crawler.http;

import com.google.gson.reflect.TypeToken;

/**
 * Result of an open-API call on the main thread; T is the type that "data" is parsed into.
 */
public abstract class ResponseCallback<T> extends TypeToken<T> {

    public abstract void onSuccess(T data) throws Exception;

    protected abstract void onFailure(Rong360AppException e);

    void deliverFailure(Rong360AppException e) {
        onFailure(e);
    }
}
