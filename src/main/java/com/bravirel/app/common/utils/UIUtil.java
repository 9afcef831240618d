package com.bravirel.app.common.utils;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.app.common.base.BaseApplication;

public enum UIUtil {
    INSTANCE;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DisplayMetrics getDisplayMetrics() {
        return BaseApplication.baseApplication.getResources().getDisplayMetrics();
    }

    public int getmScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public int getmScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public int DipToPixels(float dip) {
        return (int) (dip * getDisplayMetrics().density + 0.5f);
    }

    public void showToast(String text) {
        Toast.makeText(BaseApplication.baseApplication, text, Toast.LENGTH_SHORT).show();
    }

    /** For callers off the main thread. */
    public void showToastNoneUI(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(text);
            }
        });
    }

    /** type 100: success, 101: failure; each has its own colour. */
    public void showToastByType(String text, int type) {
        TextView view = new TextView(BaseApplication.baseApplication);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(type == 101 ? 0xE0C62828 : 0xE02E7D32);
        int padding = DipToPixels(12);
        view.setPadding(padding, padding, padding, padding);
        Toast toast = new Toast(BaseApplication.baseApplication);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
