package com.bravirel.app.credit_fund_insure.logic_view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.credit_fund_insure.R;
import com.bravirel.app.credit_fund_insure.domain.UnifyIndex;

/**
 * Grade header of the credit home page: title, grade, description, tip and update time, and a
 * row (id status_des2) with one cell per credit item, in the order of the items.
 */
public class XsgTopView extends LinearLayout {
    private final TextView titleText;
    private final TextView gradeText;
    private final TextView descText;
    private final TextView tipText;
    private final TextView updateText;
    protected final LinearLayout statusRow;

    public XsgTopView(Context context) {
        this(context, null);
    }

    public XsgTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = CommonUtil.dip2px(15);
        setPadding(padding, padding, padding, padding);
        titleText = addText(14);
        gradeText = addText(36);
        descText = addText(14);
        tipText = addText(12);
        statusRow = new LinearLayout(context);
        statusRow.setId(R.id.status_des2);
        addView(statusRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateText = addText(11);
    }

    protected TextView addText(int sp) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    /** withItems: fill the status_des2 row with the credit items (else it stays empty). */
    public void setData(UnifyIndex.Top_info_new data, boolean withItems) {
        statusRow.removeAllViews();
        if (data == null) {
            return;
        }
        titleText.setText(data.title);
        gradeText.setText(data.grade);
        descText.setText(data.desc);
        tipText.setText(data.tip);
        tipText.setVisibility(TextUtils.isEmpty(data.tip) ? GONE : VISIBLE);
        updateText.setText(data.update_time);
        if (withItems && data.credit != null) {
            for (UnifyIndex.creditItem item : data.credit) {
                statusRow.addView(itemCell(item), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    private LinearLayout itemCell(UnifyIndex.creditItem item) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, CommonUtil.dip2px(8), 0, CommonUtil.dip2px(8));
        TextView value = new TextView(getContext());
        value.setTextColor(Color.WHITE);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        value.setText(item == null ? null : item.desc);
        cell.addView(value);
        TextView name = new TextView(getContext());
        name.setTextColor(0xCCFFFFFF);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setText(item == null ? null : item.title);
        cell.addView(name);
        return cell;
    }
}
