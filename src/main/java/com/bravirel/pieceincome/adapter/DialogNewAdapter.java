package com.bravirel.pieceincome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.pieceincome.domain.GoldApplyVerifyInfo;

import java.util.List;

/**
 * Rows of the coupon sheet: amount with its unit, title, description and expiry.
 */
public class DialogNewAdapter extends SuperAdapter<GoldApplyVerifyInfo.Coupon> {

    public DialogNewAdapter(Context context, List<GoldApplyVerifyInfo.Coupon> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            for (int i = 0; i < 3; i++) {
                row.addView(new TextView(mContext));
            }
        }
        GoldApplyVerifyInfo.Coupon coupon = getItem(position);
        TextView amount = (TextView) row.getChildAt(0);
        amount.setText((coupon.amount == null ? "" : coupon.amount) + (coupon.unit == null ? "" : coupon.unit)
                + "  " + (coupon.title == null ? "" : coupon.title));
        amount.setTextColor("0".equals(coupon.status) ? Color.RED : Color.GRAY);
        ((TextView) row.getChildAt(1)).setText(coupon.desc);
        ((TextView) row.getChildAt(2)).setText(coupon.expire_time);
        return row;
    }
}
