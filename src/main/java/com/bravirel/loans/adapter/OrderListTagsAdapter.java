package com.bravirel.loans.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.adapter.base.AdapterBase;
import com.bravirel.loans.domain.order.OrderList;

import java.util.List;

/**
 * Tag lines of an order card: the tag head, then its body texts, each in its own colour.
 */
public class OrderListTagsAdapter extends AdapterBase<OrderList.TagItem> {

    public OrderListTagsAdapter(Context context, List<OrderList.TagItem> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setPadding(0, UIUtil.INSTANCE.DipToPixels(3), 0, UIUtil.INSTANCE.DipToPixels(3));
        OrderList.TagItem item = dataList.get(position);
        if (item.head != null) {
            line.addView(text(item.head.value, item.head.color));
        }
        if (item.body != null) {
            for (OrderList.TagBody body : item.body) {
                line.addView(text(body.value, body.color));
            }
        }
        return line;
    }

    private TextView text(String value, String color) {
        TextView textView = new TextView(context);
        textView.setText(value);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setPadding(0, 0, UIUtil.INSTANCE.DipToPixels(6), 0);
        int textColor = Color.parseColor("#666666");
        if (!TextUtils.isEmpty(color)) {
            try {
                textColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // keeps the default grey
            }
        }
        textView.setTextColor(textColor);
        return textView;
    }
}
