package com.bravirel.loans.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.bravirel.app.common.base.BaseApplication;

/**
 * Short toasts on the application context.
 */
public class ToastUtil {

    public static void show(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(BaseApplication.baseApplication, msg, Toast.LENGTH_SHORT).show();
    }
}
