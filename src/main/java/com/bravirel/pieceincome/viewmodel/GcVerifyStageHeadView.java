package com.bravirel.pieceincome.viewmodel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.pieceincome.domain.GoldApplyVerifyInfo;

/**
 * Header of an instalment product: the top description and the row of step names.
 */
public class GcVerifyStageHeadView extends LinearLayout {

    public GcVerifyStageHeadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public GcVerifyStageHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(GoldApplyVerifyInfo info) {
        removeAllViews();
        if (info.instalment_info == null) {
            return;
        }
        TextView desc = new TextView(getContext());
        desc.setText(info.instalment_info.top_desc);
        addView(desc);
        LinearLayout steps = new LinearLayout(getContext());
        if (info.instalment_info.steps != null) {
            for (GoldApplyVerifyInfo.InstalmentInfoStep step : info.instalment_info.steps) {
                TextView name = new TextView(getContext());
                name.setGravity(Gravity.CENTER);
                name.setText(step.name);
                steps.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        addView(steps);
    }
}
