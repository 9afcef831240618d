package com.bravirel.app.credit_fund_insure.credit.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.credit_fund_insure.domain.UnifyIndex;

/**
 * Credit-grade dial of the credit home header: a round badge of mSize pixels, mMargin from the
 * left edge, with the grade, its description and the completion hint.
 */
public class CreditGradeFrameLayout extends FrameLayout {
    public static final int mSize = dp(180);
    public static final int mMargin = dp(10);

    private final TextView gradeText;
    private final TextView descText;
    private final TextView hintText;

    private static int dp(float value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public CreditGradeFrameLayout(Context context) {
        this(context, null);
    }

    public CreditGradeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF3D7EFF, 0xFF6FA0FF}));
        LinearLayout dial = new LinearLayout(context);
        dial.setOrientation(LinearLayout.VERTICAL);
        dial.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setStroke(dp(4), Color.WHITE);
        dial.setBackground(circle);
        gradeText = newText(context, 40);
        descText = newText(context, 14);
        hintText = newText(context, 12);
        dial.addView(gradeText);
        dial.addView(descText);
        dial.addView(hintText);
        LayoutParams params = new LayoutParams(mSize, mSize);
        params.leftMargin = mMargin;
        params.topMargin = mMargin;
        addView(dial, params);
    }

    private static TextView newText(Context context, int sp) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    public void updateHeader(UnifyIndex.TopInfo data) {
        if (data == null) {
            return;
        }
        gradeText.setText(TextUtils.isEmpty(data.grade) ? "" : data.grade + "级");
        descText.setText(data.grade_desc);
        hintText.setText(data.complete_hint);
    }
}
