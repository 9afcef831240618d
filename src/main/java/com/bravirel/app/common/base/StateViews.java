package com.bravirel.app.common.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Loading and load-failed views that the base screens lay over their content. */
final class StateViews {

    private StateViews() {
    }

    static View loading(Context context, String msg) {
        LinearLayout box = box(context);
        box.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(msg)) {
            box.addView(text(context, msg));
        }
        return wrap(context, box);
    }

    static View failed(Context context, String msg, View.OnClickListener retryListener) {
        LinearLayout box = box(context);
        box.addView(text(context, TextUtils.isEmpty(msg) ? "加载失败，点击重试" : msg));
        View v = wrap(context, box);
        if (retryListener != null) {
            v.setOnClickListener(retryListener);
        }
        return v;
    }

    static void remove(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    private static LinearLayout box(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        return box;
    }

    private static TextView text(Context context, String msg) {
        TextView tv = new TextView(context);
        tv.setText(msg);
        tv.setTextColor(Color.DKGRAY);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private static View wrap(Context context, View box) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.WHITE);
        frame.setClickable(true);
        frame.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }
}
