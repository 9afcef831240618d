package com.bravirel.app.credit_fund_insure.logic_view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.credit_fund_insure.domain.UnifyIndex;
import com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_IndexActivity;

/**
 * "Evaluation" section of the credit home page: a section title, a heading and one row per
 * evaluation; a row with an action_type performs it like a product entry.
 */
public class EvaluationView extends LinearLayout {

    public EvaluationView(Context context) {
        this(context, null);
    }

    public EvaluationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(UnifyIndex.EvaluateInfo data) {
        removeAllViews();
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.top_title)) {
            addView(text(data.top_title, 16, 0xFF333333, 0));
        }
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(data.title)) {
            box.addView(text(data.title, 14, 0xFF666666, Color.WHITE));
        }
        if (data.list != null) {
            for (final UnifyIndex.EvaluateInfoItem item : data.list) {
                LinearLayout row = new LinearLayout(getContext());
                row.addView(text(item.title, 14, 0xFF333333, Color.WHITE), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                row.addView(text(item.desc, 13, 0xFF999999, Color.WHITE));
                if (!TextUtils.isEmpty(item.action_type)) {
                    row.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RLog.d("credit_index", "credit_index_evaluating_" + item.type);
                            if (getContext() instanceof XSG_IndexActivity) {
                                ((XSG_IndexActivity) getContext()).performClickProductEntry(item.action_type);
                            }
                        }
                    });
                }
                box.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(CommonUtil.dip2px(15), 0, CommonUtil.dip2px(15), CommonUtil.dip2px(10));
        addView(box, params);
    }

    private TextView text(String value, int sp, int color, int background) {
        TextView text = new TextView(getContext());
        text.setText(value);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(color);
        if (background != 0) {
            text.setBackgroundColor(background);
        }
        int padding = CommonUtil.dip2px(10);
        text.setPadding(padding, padding, padding, padding);
        return text;
    }
}
