package com.bravirel.app.credit_fund_insure.logic_view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.credit_fund_insure.domain.UnifyIndex;
import com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_IndexActivity;
import com.bravirel.srouter.api.SimpleRouter;

/**
 * A recommended loan product on the credit home page: name, top amount, success ratio, time to
 * money and an action button. A tap logs through LogClick, then opens the Rongyihua flow when the
 * product carries one, else the product's detail page.
 */
public class LoanItemView extends LinearLayout {

    public interface LogClick {
        void onLogClick();
    }

    private final TextView nameText;
    private final TextView quotaText;
    private final TextView quotaDescText;
    private final TextView ratioText;
    private final TextView timeText;
    private final TextView button;

    public LoanItemView(Context context) {
        this(context, null);
    }

    public LoanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = CommonUtil.dip2px(12);
        setPadding(0, padding, 0, padding);
        nameText = text(15, 0xFF333333);
        addView(nameText);
        LinearLayout line = new LinearLayout(context);
        line.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout quota = new LinearLayout(context);
        quota.setOrientation(VERTICAL);
        quotaText = text(20, 0xFFFA5D6D);
        quotaDescText = text(12, 0xFF999999);
        quota.addView(quotaText);
        quota.addView(quotaDescText);
        line.addView(quota, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout info = new LinearLayout(context);
        info.setOrientation(VERTICAL);
        ratioText = text(12, 0xFF666666);
        timeText = text(12, 0xFF666666);
        info.addView(ratioText);
        info.addView(timeText);
        line.addView(info, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        button = text(14, Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, CommonUtil.dip2px(6), padding, CommonUtil.dip2px(6));
        line.addView(button);
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView text(int sp, int color) {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(color);
        return text;
    }

    public void setData(final UnifyIndex.daikuanDataItem item, final LogClick logClick) {
        nameText.setText(item.product_name);
        quotaText.setText(item.loan_quota_max);
        quotaDescText.setText(item.loan_quota_max_desc);
        ratioText.setText(TextUtils.isEmpty(item.success_ratio_title) ? item.success_ratio
                : item.success_ratio_title + " " + (item.success_ratio == null ? "" : item.success_ratio));
        timeText.setText(item.loan_succ_time);
        button.setText(item.btn_text);
        // product_status 2: expired, cannot be applied for.
        boolean expired = "2".equals(item.product_status);
        button.setBackgroundColor(expired ? 0xFFCCCCCC : 0xFF3D7EFF);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logClick != null) {
                    logClick.onLogClick();
                }
                if (item.ryh_data != null && getContext() instanceof XSG_IndexActivity) {
                    ((XSG_IndexActivity) getContext()).topClickRongyihua(item.ryh_data);
                } else if (!"2".equals(item.product_status)) {
                    Intent intent = new Intent();
                    intent.putExtra("product_id", item.product_id);
                    intent.putExtra("apply_from", "credit");
                    SimpleRouter.getInstance().open(getContext(), "/loan/loanproductdesnew", intent);
                }
            }
        });
    }
}
