package com.bravirel.loans.viewmodel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.loans.enums.DerectProgressEnums;

/**
 * Header of the recommend flow: title, step progress, limit and a remind line.
 */
public abstract class BaseDerectHeadView extends LinearLayout {
    protected LinearLayout contentLayout;
    protected TextView titleView;
    protected TextView subTitleView;
    protected LinearLayout progressLayout;
    protected TextView limitView;
    protected TextView remindView;

    public BaseDerectHeadView(Context context) {
        this(context, null);
    }

    public BaseDerectHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        titleView = new TextView(context);
        subTitleView = new TextView(context);
        progressLayout = new LinearLayout(context);
        limitView = new TextView(context);
        remindView = new TextView(context);
        contentLayout.addView(titleView);
        contentLayout.addView(subTitleView);
        contentLayout.addView(limitView);
        addView(contentLayout);
        addView(progressLayout);
        addView(remindView);
    }

    public void setContentBackground(int resId) {
        contentLayout.setBackgroundResource(resId);
    }

    public void setLimit(String limit) {
        limitView.setText(limit);
    }

    public void setTitleText(String title, String subTitle, boolean showLimit) {
        titleView.setText(title);
        subTitleView.setText(subTitle);
        limitView.setVisibility(showLimit ? View.VISIBLE : View.GONE);
    }

    public void setTitleViewGravity(int gravity) {
        titleView.setGravity(gravity);
        subTitleView.setGravity(gravity);
    }

    public void setRemindText(CharSequence text) {
        remindView.setText(text);
        remindView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * One mark per step: done, current or still to come.
     */
    public void setProgress(DerectProgressEnums... steps) {
        progressLayout.removeAllViews();
        for (int i = 0; i < steps.length; i++) {
            TextView step = new TextView(getContext());
            step.setText(String.valueOf(i + 1));
            step.setPadding(20, 0, 20, 0);
            switch (steps[i]) {
                case OK:
                    step.setTextColor(Color.rgb(0x2e, 0x7d, 0x32));
                    break;
                case DOING:
                    step.setTextColor(Color.rgb(0x15, 0x65, 0xc0));
                    break;
                default:
                    step.setTextColor(Color.GRAY);
                    break;
            }
            progressLayout.addView(step);
        }
    }
}
