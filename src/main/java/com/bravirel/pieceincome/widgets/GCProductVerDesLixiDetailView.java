package com.bravirel.pieceincome.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.pieceincome.domain.GoldApplyVerifyInfo;

/**
 * Full-page sheet with the cost details of a loan: title, every cost item with its value, the
 * cost description, and a close link.
 */
public class GCProductVerDesLixiDetailView extends LinearLayout {

    public interface InterestDetailClickListener {
        void onCloseClick();
    }

    private InterestDetailClickListener listener;

    public GCProductVerDesLixiDetailView(Context context) {
        super(context);
        init();
    }

    public GCProductVerDesLixiDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
    }

    public void setInterestDetailClickListener(InterestDetailClickListener listener) {
        this.listener = listener;
    }

    public void setInterestData(GoldApplyVerifyInfo.CalculateData data) {
        removeAllViews();
        TextView close = new TextView(getContext());
        close.setText("关闭");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        addView(close);
        if (data == null) {
            return;
        }
        addLine(data.cost_title);
        if (data.allCost != null) {
            for (GoldApplyVerifyInfo.AllCost cost : data.allCost) {
                addLine(cost.title + "  " + cost.value);
            }
        }
        addLine(data.cost_desc);
    }

    private void addLine(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView tv = new TextView(getContext());
        tv.setText(text);
        addView(tv);
    }
}
