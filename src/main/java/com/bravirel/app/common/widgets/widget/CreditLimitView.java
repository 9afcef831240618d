package com.bravirel.app.common.widgets.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.domain.ShenjiaCalculator;
import com.bravirel.app.common.utils.SchemeUtil;

/**
 * Limit header of the loan lists: estimated limit, its description and a button that follows
 * the calculator's action.
 */
public class CreditLimitView extends LinearLayout {
    private final Activity activity;
    private final String pageName;
    private final String type;
    private final TextView limitText;
    private final TextView descText;
    private final TextView button;

    public CreditLimitView(Activity activity, String pageName) {
        this(activity, pageName, null);
    }

    public CreditLimitView(Activity activity, String pageName, String type) {
        super(activity);
        this.activity = activity;
        this.pageName = pageName;
        this.type = type;
        setOrientation(VERTICAL);
        limitText = new TextView(activity);
        descText = new TextView(activity);
        button = new TextView(activity);
        addView(limitText);
        addView(descText);
        addView(button);
        setVisibility(GONE);
    }

    public void setCalculatorData(final ShenjiaCalculator data) {
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        limitText.setText(data.limit != null ? data.limit + (data.limit_unit != null ? data.limit_unit : "") : "");
        descText.setText(data.limit_desc != null ? data.limit_desc : data.desc);
        button.setText(data.button_desc);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RLog.d(pageName, type != null ? type + "_limit_click" : "limit_click");
                if (!TextUtils.isEmpty(data.action_type)) {
                    SchemeUtil.invokeSchemeTargetPage(activity, data.action_type);
                }
            }
        });
    }
}
