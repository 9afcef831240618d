/*
 * Holds the shared OkHttp client and static helpers that send requests and turn the server's JSON
 * envelope into typed results. initClient must run before send or enqueue2, because both use the
 * static client it builds with 60-second timeouts, a DNS wrapper that records lookup time, and two
 * interceptors that store per-request timings in NetLogManager. send either replays a cached body
 * on a new thread or enqueues a network call with the response handler as its callback. That
 * handler then calls parseResponse, which reads status, msg, stamp, server_time, sec_level and
 * data from the envelope; cached bodies go through parseJsonString instead.
 */
package com.bravirel.app.common.http;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.bravirel.android.crypt.Security;
import com.bravirel.android.log.ErrorRlog;
import com.bravirel.android.log.NetLogManager;
import com.bravirel.android.log.RBaseLog;
import com.bravirel.app.common.cache.HttpCacheManager;
import com.bravirel.app.common.utils.BaseCommonUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.garlazo.android.init.net.ServerCode;

public abstract class HttpBaseUtilNew {

    /**
     * Delegates to the system resolver and keeps only the most recent lookup time, across all
     * requests, in the static dnsLookupMs that parseResponse logs.
     */
    private static class MyDns implements Dns {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            long start = System.nanoTime();
            List<InetAddress> result = SYSTEM.lookup(hostname);
            long end = System.nanoTime();
            // Nanoseconds to milliseconds as a double: 2,500,000 ns gives 2.5.
            dnsLookupMs = (end - start) / 1000000d;
            return result;
        }
    }

    private static double dnsLookupMs = 0;
    protected static OkHttpClient client;
    /**
     * One builder for the whole class; addInterceptor and addNetworkInterceptor append, so each
     * further initClient call registers both interceptors again.
     */
    protected final static OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();

    public static void initClient() {
        try {
            R360Verify.configure(clientBuilder);
            clientBuilder.connectTimeout(60000, TimeUnit.MILLISECONDS);
            clientBuilder.readTimeout(60000, TimeUnit.MILLISECONDS);
            clientBuilder.writeTimeout(60000, TimeUnit.MILLISECONDS);
            clientBuilder.dns(new MyDns());
            clientBuilder.addInterceptor(new LoggingInterceptor());
            clientBuilder.addNetworkInterceptor(new LoggingInterceptor2());

            client = clientBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
            // Any configuration failure is rethrown unchecked and client is left unassigned.
            throw new RuntimeException(e);
        }
    }

    //记录请求开始及结束的时间
    private static class LoggingInterceptor implements Interceptor {
        @Override public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long t1 = System.nanoTime();
            NetLogManager.TimeStat stat = new NetLogManager.TimeStat();
            stat.startTime = t1;
            // Keyed by URL plus tag so the network interceptor, which sees the same URL and tag,
            // can find this entry; send sets the tag to the current time in milliseconds.
            NetLogManager.timeStats.put(request.url().toString()+request.tag(),stat);
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();
            stat.endTime = t2;
            return response;
        }
    }

    //真正 begin 的时间
    private static class LoggingInterceptor2 implements Interceptor {
        @Override public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Network interceptors run once per network attempt, so after a retry or redirect
            // these fields hold the last attempt's times; a request with no matching entry is
            // passed through untimed.
            NetLogManager.TimeStat stat = NetLogManager.timeStats.get(request.url().toString() + request.tag());
            if (stat != null){
                long t1 = System.nanoTime();
                stat.networkStartTime = t1;
            }

            Response response = chain.proceed(request);
            long t2 = System.nanoTime();
            if (stat != null){
                stat.networkEndTime = t2;
            }
            return response;
        }
    }

    /**
     * Returns null when there is no handler or when the cache path is taken, so a cached replay
     * cannot be cancelled through the return value.
     */
    protected static <T> Call send(HttpBaseRequest delegate,
                                   HttpBaseResponseHandler<T> responseHandler) {
        Call call = null;
        if (responseHandler != null) {
            final HttpBaseRequest request=delegate;
            final HttpBaseResponseHandler<T> handler=responseHandler;
            // The handler needs the request for the write-cache check in onAddCache, and file
            // upload progress is reported to it.
            handler.setHttpRequest(delegate);
            delegate.setProgressListener(responseHandler);
            // The cached replay never touches the network and runs on a fresh thread, so the
            // handler still receives its result asynchronously.
            if(request.isReadCache()) {
                new Thread(){
                    @Override
                    public void run() {
                        String responses=HttpCacheManager.getInstance().getCache(request.getCacheKey());
                        try {
                            handler.onResponse(responses);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }else {
                call = client.newCall(delegate
                        .tag(System.currentTimeMillis()).build());
                if (call != null) {
                    call.enqueue(responseHandler);
                }
            }



        }
        return call;
    }

    /**
     * Sends an already built request with any callback, bypassing the request builder, its cache
     * flags and the handler wiring done in send.
     */
    protected static void enqueue2(Request request, Callback callback) {
       client.newCall(request).enqueue(callback);
    }


    public static <T> T parseResponse(Response response,
                                      HttpBaseResponseHandler<T> responseHandler, Type type) throws IOException,
            JSONException, JsonSyntaxException, Rong360AppException {
        // A non-2xx response, or a 2xx with an empty body, skips parsing and ends in the status -1
        // exception at the end.
        if (response.isSuccessful()) {

            String originData = response.body().string();


            if (!TextUtils.isEmpty(originData)) {

                JSONObject originJson = new JSONObject(originData);
                // A missing status reads as -1, so it is treated as a server error rather than
                // success.
                int status = originJson.optInt("status", -1);
                String msg = originJson.optString("msg");
                String logId = originJson.optString("stamp");
                String serverTime = originJson.optString("server_time");
                // Server time and the msg and stamp callbacks happen for every parsed body, before
                // the status decides between success and error.
                RequestBaseHelper.setServerTime(serverTime);
                if (responseHandler != null) {
                    responseHandler.onResponseMsg(msg);
                }

                if (responseHandler != null) {
                    responseHandler.onResponseLogId(logId);
                }

                int secLevel=originJson.optInt("sec_level");
                int alertType=originJson.optInt("alert_type");
                Object data = null;
                if (status == 0) {
                    String resString = originJson.optString("data");
                    // sec_level 1 and 2 decode the data string with the flag true and false; any
                    // other value, including a missing one read as 0, leaves the text as sent.
                    switch ( secLevel) {
                        case HttpBaseRequest.REQUEST_NEED_COMMON_PARAM:
                            resString = Security.decode(resString, true);
                            break;
                        case HttpBaseRequest.REQUEST_CUT_COMMON_PARAM:
                            resString = Security.decode(resString, false);
                            break;
                        default:
                            break;
                    }
                    if (responseHandler != null) {
                        responseHandler.onResponseData(resString);
                    }
                    // String targets receive the decoded text unchanged, even "[]" or "{}"; every
                    // other target treats those two exact strings as null, so an empty list
                    // arrives as null.
                    if(type==String.class){
                        data=resString;
                    }else {
                        if("[]".equals(resString)
                                || "{}".equals(resString)){
                            data=null;
                        }else if (type == JSONObject.class) {
                            data = new JSONObject(resString);
                        }else if(type == JSONArray.class){
                            data=new JSONArray(resString);
                        }else {
                            // Any other type is handed to BaseCommonUtil.fromJson with the type
                            // taken from the handler.
                            data = BaseCommonUtil.fromJson(resString,type);
                        }
                    }

                    if (responseHandler != null) {
                        // The whole raw envelope is cached, not the decoded data, so a later
                        // replay through parseJsonString reads status and data again without the
                        // sec_level decoding step.
                        responseHandler.onAddCache(originData,"");
                    }


                    RBaseLog.logResponse("【url: " + response.request().url().toString() + " status:"+status+" sec_level:"+secLevel+" msg:"+msg+"】", resString);
                    // The size logged is the byte length of the raw body in the platform default
                    // charset.
                    NetLogManager.logRequest(dnsLookupMs,response,logId, String.valueOf(originData.getBytes().length));
                    return (T) data;
                } else {
                    // UN_LOGIN carries only msg, 803 adds the raw body, and every other code carries
                    // alert_type and the raw body.
                    if(status == ServerCode.UN_LOGIN){
                        throw new Rong360AppException(status, msg, null);
                    }else if (status == 803) {
                        throw new Rong360AppException(status, msg, null, originData);
                    }else{
                        throw new Rong360AppException(status, msg, null,alertType,originData);
                    }
                }

            }
        } else {
            NetLogManager.logRequest(dnsLookupMs,response,"", "0");
            if (response != null && response.request() != null) {
                ErrorRlog.logHttpError(response.request().url().toString(),String.valueOf(response.code()));
            }
        }

        // Reached for HTTP errors and empty bodies: status -1 with no message.
        throw new Rong360AppException(-1, null, null);
    }



    @SuppressWarnings("unchecked")
    public static <T> T parseJsonString(String origData, Type type)
            throws IOException, JSONException, JsonSyntaxException,
            Rong360AppException {

        // Status defaults to 0, so a cached body without a status field counts as success.
        int status = 0;
        String msg = null;

        if (origData != null) {
            JSONObject parentData = new JSONObject(origData);
            String status_Str = parentData.optString("status");
            if (status_Str != null && status_Str.length() > 0) {
                status = Integer.valueOf(status_Str);
            }
            msg = parentData.optString("msg");

            if (status == 0) {
                String data = parentData.optString("data");
                Object result = data;
                if (type != String.class) {
                    if (data.equals("[]") || data.equals("{}")) {
                        result = null;
                    } else if (type == JSONObject.class) {
                        // JSON targets read the nested value directly from the envelope instead of
                        // parsing the data string again.
                        result = parentData.getJSONObject("data");
                    } else if (type == JSONArray.class) {
                        result = parentData.getJSONArray("data");
                    } else {
                        result = (T) BaseCommonUtil.fromJson(data, type);
                    }
                }
                return (T) result;
            } else {
                // A non-zero status shows the server message as a long toast, using the context
                // held in BaseCommonUtil, before the exception is thrown.
                Toast.makeText(BaseCommonUtil.context, msg, Toast.LENGTH_LONG)
                        .show();
            }
        }
        throw new Rong360AppException(status, msg, null);
    }

    /**
     * Cancels the given call on its own thread; super.run() does nothing here because no Runnable
     * was passed to Thread.
     */
    static final class CancelThread extends Thread {
        final Call call;

        CancelThread(Call call) {
            this.call=call;
        }

        @Override
        public void run() {
            super.run();
            this.call.cancel();
        }
    }
}
