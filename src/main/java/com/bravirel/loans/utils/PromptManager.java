package com.bravirel.loans.utils;

import android.widget.Toast;

import com.bravirel.app.common.base.BaseApplication;

public class PromptManager {

    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.baseApplication, msg, Toast.LENGTH_SHORT).show();
    }
}
