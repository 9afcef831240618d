package com.bravirel.app.crawler.http;

import android.os.Handler;
import android.os.Looper;

import com.bravirel.android.lib.BuildConfig;
import com.bravirel.app.common.utils.BaseCommonUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends open-API calls and reads the answer envelope {"status", "msg", "data"}: status 0 is
 * success and "data" is parsed into the callback's type; anything else is a failure.
 */
public class HttpClient {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    public static <T> void request(HttpRequest2 request, final ResponseCallback<T> callback) {
        Request httpRequest;
        String target = request.url;
        if (BaseCommonUtil.isDebugMode() && BuildConfig.mockUrlMap != null && BuildConfig.mockUrlMap.containsKey(target)) {
            target = BuildConfig.mockUrlMap.get(target);
        }
        String bizData = new JSONObject(request.params == null ? new java.util.HashMap<String, String>() : request.params).toString();
        if (request.post) {
            FormBody.Builder form = new FormBody.Builder();
            if (request.systemParams != null) {
                for (Map.Entry<String, String> entry : request.systemParams.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            form.add("biz_data", bizData);
            httpRequest = new Request.Builder().url(target).post(form.build()).build();
        } else {
            HttpUrl.Builder url = HttpUrl.parse(target).newBuilder();
            if (request.systemParams != null) {
                for (Map.Entry<String, String> entry : request.systemParams.entrySet()) {
                    url.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            url.addQueryParameter("biz_data", bizData);
            httpRequest = new Request.Builder().url(url.build()).build();
        }
        CLIENT.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, new Rong360AppException(-1, "网络通讯出错！"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    int status = json.optInt("status", -1);
                    if (status != 0) {
                        fail(callback, new Rong360AppException(status, json.optString("msg")));
                        return;
                    }
                    Object data = json.opt("data");
                    final T result = data == null || data == JSONObject.NULL ? null
                            : GSON.<T>fromJson(data.toString(), callback.getType());
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onSuccess(result);
                            } catch (Exception e) {
                                callback.deliverFailure(new Rong360AppException(-1, String.valueOf(e.getMessage())));
                            }
                        }
                    });
                } catch (Exception e) {
                    fail(callback, new Rong360AppException(-1, "网络通讯出错！"));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final ResponseCallback<?> callback, final Rong360AppException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.deliverFailure(e);
            }
        });
    }
}
