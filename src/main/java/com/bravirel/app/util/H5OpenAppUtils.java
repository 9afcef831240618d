/*
 * Holds a deep-link Uri until openApp turns it into an explicit Intent. The target class name
 * comes from the "android" query parameter, and every query parameter is copied as a string extra.
 * If "needlogin" is "1" and the user is not logged in, the login screen opens instead, with
 * request code 10005.
 */
package com.bravirel.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;

import java.util.Set;

public class H5OpenAppUtils {

    public static Uri uri;
    //h5点击跳转app后，此类中保存uri，openApp中据此直接进入app
    public static void setUri(Uri uri) {
        if (uri!=null) {
            H5OpenAppUtils.uri = uri;
        }
    }
    public static void openApp(Context context) {
        if (uri!=null) {
            try {
                Intent intent = new Intent();
                intent.setClassName(context, uri.getQueryParameter("android"));
                // Throws if the class does not exist; the catch below only prints it.
                Class.forName(intent.getComponent().getClassName());
                String needlogin = uri.getQueryParameter("needlogin");//是否需要登录

                //如果跳转的界面需要登录，然后再判断是否登录过
                if (!TextUtils.isEmpty(needlogin)&&"1".equals(needlogin)){
                    if (!AccountManager.getInstance().isLogined()){//检查是否登录

                        if(context instanceof Activity){
                            LoginActivity.invoke((Activity) context, 10005);
                        }
                        // Returns before clearing uri, so a later openApp call can still use it
                        // after login.
                        return;
                    }
                }
                Set<String> set = uri.getQueryParameterNames();
                for (String key : set) {
                    intent.putExtra(key, uri.getQueryParameter(key));
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared after a start or an exception, so each stored link opens at most once.
            uri = null;
        }
    }
}
