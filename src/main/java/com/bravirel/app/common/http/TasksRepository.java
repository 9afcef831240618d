/*
 * Wraps one HTTP call set up by the nested Builder and runs it along one of two paths. request
 * sends through the app's response handler, passing the listener's captured type, and gets results
 * on the main thread. requestEnqueue hands a raw OkHttp request to the client, and the listener
 * gets the body as a string on OkHttp's callback thread. Both send only when the type is post, and
 * an empty type counts as post.
 */
package com.bravirel.app.common.http;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TasksRepository {
    public static final String HTTP_POST = "post";
    public static final String HTTP_GET = "get";
    private String mRequestType;
    private String mUrl;
    private Map<String, String> mParams;
    private int mSecvel;
    public static final int NORMAL = 0;//不加密
    /**
     * These are the levels passed to HttpRequest.setSecLevel; the builder starts at 0, NORMAL.
     */
    public static final int PRIVATE_CRYPT = 1;
    public static final int COMMON_CRYPT = 2;

    private TasksRepository(String mUrl,int secvel, String requestType, Map<String, String> mParams) {
        this.mParams = mParams;
        this.mUrl = mUrl;
        this.mSecvel = secvel;
        this.mRequestType = requestType;
    }

    /**
     * Extending TypeToken lets an anonymous subclass capture T, so getType returns the full
     * generic type, e.g. List<Item> rather than List.
     */
    public abstract static class AbstractWebRequestListener<T> extends TypeToken<T> {

        public abstract void onSuccess(T t);

        public abstract void onFailed(Rong360AppException ex);

        public abstract void onLogIdSuccess(String logId);
    }

    public <T> void request(final AbstractWebRequestListener<T> listener) {
        // With no listener the type falls back to String, and the null checks below drop every
        // result.
        Type type = listener!=null?listener.getType():(new TypeToken<String>() {
        }.getType());
        HttpRequest request = new HttpRequest(mUrl, mParams);
        request.setSecLevel(mSecvel);
        if (TextUtils.isEmpty(mRequestType)) {
            // Written back to the field, so an empty type stays post on later calls.
            mRequestType = HTTP_POST;
        }
        if (mRequestType != null && HTTP_POST.equals(mRequestType)) {
            // An exception thrown by listener.onSuccess is caught in MainHandler and reaches
            // listener.onFailed as a callback error.
            HttpUtilNew.execute(request, new HttpResponseHandler<T>(type) {
                @Override
                protected void onLogIdSuccess(String logId) {
                    if (listener != null) {
                        listener.onLogIdSuccess(logId);
                    }
                }

                public void onSuccess(T t) throws Exception {
                    if (listener != null) {
                        listener.onSuccess(t);
                    }
                }

                protected void onFailure(Rong360AppException ex) {
                    if (listener != null) {
                        listener.onFailed(ex);
                    }
                };
            });
        }
    }



    /**
     * Bypasses the response handler, so results arrive off the main thread and MainHandler's
     * logout on UN_LOGIN does not happen here.
     */
    public  <T> void requestEnqueue(final AbstractWebRequestListener<String> listener) {
        HttpRequest request = new HttpRequest(mUrl, mParams);
        request.setSecLevel(mSecvel);
        if (TextUtils.isEmpty(mRequestType)) {
            mRequestType = HTTP_POST;
        }
        if (mRequestType != null && HTTP_POST.equals(mRequestType)) {
            HttpUtilNew.enqueue3(request.build(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null) {
                        // Network failures are reported with code -1.
                        Rong360AppException ex = new Rong360AppException(-1, e);
                        listener.onFailed(ex);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        if(response!=null && response.isSuccessful()){
                            if (listener != null) {
                                // string() reads the whole body into memory; the finally block
                                // closes the body on every path, even when the listener throws.
                                listener.onSuccess(response.body().string());
                            }
                        }else{
                            if (listener != null) {
                                // A status outside 200 to 299 is reported with the HTTP code and
                                // message, e.g. 404 and its reason phrase.
                                listener.onFailed(new Rong360AppException(response.code(),response.message()));
                            }
                        }
                    } finally {
                        if (response != null && response.body() != null) {
                            response.body().close();
                        }
                    }
                }
            });
        }
    }

    public static class Builder {
        /**
         * Starts as post, so a builder that never calls setHttpType still sends.
         */
        private String mUrl, mHttpType="post";
        private Map<String, String> mParams;
        private int mSecLevel = 0;

        public Builder setMurl(String mUrl) {
            this.mUrl = mUrl;
            return this;
        }

        public Builder setMparams(Map<String, String> mParams) {
            this.mParams = mParams;
            return this;
        }

        public Builder setHttpType(String mHttpType) {
            this.mHttpType = mHttpType;
            return this;
        }

        public Builder setSecLevel(int mSecLevel) {
            this.mSecLevel = mSecLevel;
            return this;
        }

        public TasksRepository createRequest() {
            return new TasksRepository(mUrl, mSecLevel,mHttpType, mParams);
        }
    }
}
