package com.bravirel.loans.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.loans.domain.muchloans.MuchPageData;

import java.util.List;

/**
 * Row of estimated limits, one column per loan kind.
 */
public class LoanCalculateTopLayout extends LinearLayout {

    public LoanCalculateTopLayout(Context context) {
        this(context, null);
    }

    public LoanCalculateTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(List<MuchPageData.calculators> data) {
        removeAllViews();
        if (data == null) {
            return;
        }
        for (MuchPageData.calculators item : data) {
            TextView column = new TextView(getContext());
            column.setGravity(Gravity.CENTER);
            column.setText(item.product_name + "\n" + (item.limit_txt != null ? item.limit_txt : item.limit));
            addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
