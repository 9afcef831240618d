/*
 * Routes the results of an HTTP call to callback methods on the Android main thread. The handler
 * from getHandler is bound to the main looper, so whatever posts messages to it can run on any
 * thread. handleMessage picks the callback from the message's what code and casts msg.obj to the
 * type that callback takes. onSuccess and onFailure are empty here, so subclasses override only
 * the callbacks they need.
 */
package com.bravirel.app.common.http;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.base.BaseApplication;

import java.lang.reflect.Type;

import me.garlazo.android.init.net.ServerCode;

public abstract class HttpResponseHandler<T> extends HttpBaseResponseHandler<T>
{
    protected HttpResponseHandler()
    {
        // Delegates with a null type, so mType stays null.
        this(null);
    }
    
    protected HttpResponseHandler(Type type)
    {
        mType = type;
    }
    
    protected Handler getHandler()
    {
        // Each call returns a new handler that holds this response handler, and the main looper
        // makes every callback below run on the UI thread.
        return new MainHandler<T>(this);
    }
    
    public void onSuccess(T obj) throws Exception
    {
    }
    
    protected void onFailure(Rong360AppException error)
    {
        
    }
    
    public static class MainHandler<T> extends Handler
    {
        private HttpBaseResponseHandler<T> responseHandler;
        
        public MainHandler(HttpBaseResponseHandler<T> responseHandler)
        {
            super(Looper.getMainLooper());
            this.responseHandler = responseHandler;
        }
        
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1010102:
                    // This cast is unchecked, so nothing is checked until the object is used as T
                    // inside onSuccess, which runs within the try below.
                    T obj = (T) msg.obj;
                    try
                    {
                        responseHandler.onSuccess(obj);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // An exception thrown by onSuccess becomes a CALLBACK_ERROR failure, so
                        // onFailure can run after onSuccess has already started.
                        responseHandler.onFailure(new Rong360AppException(ServerCode.CALLBACK_ERROR, e));
                    }
                    break;
                case 1010101:
                    Rong360AppException e = (Rong360AppException) msg.obj;
                    // UN_LOGIN: login expired, log out and broadcast the state change
                    if(e.getCode() == ServerCode.UN_LOGIN && AccountManager.getInstance().isLogined()){
            			AccountManager.getInstance().logout();
            			BaseApplication.baseApplication.sendBroadcast(new Intent("com.bravirel.app.ACTION_LOGIN_STATE").putExtra("bundle_login_state", false));
            		}
                    responseHandler.onFailure(e);
                    break;
                case 1010103:
                    String str = (String) msg.obj;
                    responseHandler.onMsgSuccess(str);
                    break;
                case 1010104:
                    String responseBody = (String) msg.obj;
                    responseHandler.onResultStringSuc(responseBody);
                    break;
                case 1010106:
                    String bodyStr = (String) msg.obj;
                    responseHandler.onLogIdSuccess(bodyStr);
                    break;
                case 1010105:
                    String responseStr = (String) msg.obj;
                    responseHandler.onResultStringFail(responseStr);
                    break;
                
                default:
                    // Unknown codes go to Handler's default handleMessage, which does nothing.
                    super.handleMessage(msg);
                    break;
            }
        }
    }
    
    
}
