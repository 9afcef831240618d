/*
 * Sets up the shared OkHttp client builder once, when the class loads, and offers two static entry
 * points that pass requests straight to the base utility.
 */
package com.bravirel.app.common.http;

import com.bravirel.app.common.utils.CommonUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

public class HttpUtilNew extends HttpBaseUtilNew {
    
    
    static {
        try {
            clientBuilder.cookieJar(new RongCookieHandler(CommonUtil.getUUID()));
            initClient();
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing makes a failed setup fail class initialization, so later use of this
            // class raises an error instead of sending.
            throw new RuntimeException(e);
        }
    }
    
    
    
    
    public static <T> Call execute(HttpRequest request,
                                              HttpResponseHandler<T> responseHandler) {
        return HttpBaseUtilNew.send(request, responseHandler);
    }
    public static void enqueue3(Request request,Callback callback){
        HttpBaseUtilNew.enqueue2(request,callback);
    }
    
    
}
