package com.bravirel.app.credit_fund_insure.logic_view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravirel.android.log.RLog;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.credit_fund_insure.domain.UnifyIndex;
import com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_IndexActivity;

import java.util.List;

/**
 * New-style grade header: the grade header with its status_des2 row, and below it the product
 * entries; tapping one performs its jump_type on the credit home page.
 */
public class XsgTopBView extends XsgTopView {
    private final LinearLayout entryRow;

    public XsgTopBView(Context context) {
        this(context, null);
    }

    public XsgTopBView(Context context, AttributeSet attrs) {
        super(context, attrs);
        entryRow = new LinearLayout(context);
        entryRow.setBackgroundColor(Color.WHITE);
        addView(entryRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setData(UnifyIndex.Top_info_new data, List<UnifyIndex.creditItem> entries) {
        setData(data, true);
        entryRow.removeAllViews();
        if (entries == null) {
            return;
        }
        for (int i = 0; i < entries.size(); i++) {
            final UnifyIndex.creditItem item = entries.get(i);
            if (item == null) {
                continue;
            }
            final int pos = i;
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int padding = CommonUtil.dip2px(10);
            cell.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(getContext());
            ImageLoader.getInstance().displayImage(item.icon, icon);
            cell.addView(icon, new LayoutParams(CommonUtil.dip2px(32), CommonUtil.dip2px(32)));
            TextView title = new TextView(getContext());
            title.setTextColor(0xFF333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setText(item.title);
            cell.addView(title);
            TextView hint = new TextView(getContext());
            hint.setTextColor(0xFF999999);
            hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            hint.setText(item.hint);
            cell.addView(hint);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RLog.d("credit_index", "credit_index_power_" + pos + "_" + item.jump_type);
                    if (getContext() instanceof XSG_IndexActivity) {
                        ((XSG_IndexActivity) getContext()).performClickProductEntry(item.jump_type);
                    }
                }
            });
            entryRow.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
