package com.bravirel.pieceincome.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.pieceincome.domain.GoldApplyVerifyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rate card of a product: rate, amount and term lines, and a pie of the cost items whose tap
 * opens the cost details. type 1 leaves the pie out.
 */
public class PieceIncomeNewLilvDesCard extends LinearLayout {

    public PieceIncomeNewLilvDesCard(Context context, GoldApplyVerifyInfo info, PiegraphViewCard.PieClickListener listener,
                                     String productStatus, int type) {
        super(context);
        setOrientation(VERTICAL);
        addLine(info.loan_rate_str, info.loan_rate_unit_str);
        addLine(info.loan_quota_str, info.loan_quota_unit_str);
        addLine(info.loan_term_str, info.loan_term_unit_str);
        if (type != 1 && info.calc_data != null && info.calc_data.allCost != null) {
            List<Float> values = new ArrayList<>();
            for (GoldApplyVerifyInfo.AllCost cost : info.calc_data.allCost) {
                try {
                    values.add(Float.parseFloat(cost.value));
                } catch (Exception e) {
                    values.add(0f);
                }
            }
            float[] array = new float[values.size()];
            for (int i = 0; i < array.length; i++) {
                array[i] = values.get(i);
            }
            PiegraphViewCard pie = new PiegraphViewCard(context, listener);
            pie.setValues(array);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
            addView(pie, new LayoutParams(size, size));
        }
    }

    private void addLine(String value, String unit) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        TextView tv = new TextView(getContext());
        tv.setText(unit == null ? value : value + unit);
        addView(tv);
    }
}
