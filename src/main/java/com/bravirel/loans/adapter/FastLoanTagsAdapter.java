package com.bravirel.loans.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.adapter.base.AdapterBase;
import com.bravirel.loans.domain.productlist.FastLoanProductList.TagItem;

import java.util.List;

/**
 * Tag lines under a quick-loan product: each tag's text in its own colour.
 */
public class FastLoanTagsAdapter extends AdapterBase<TagItem> {

    public FastLoanTagsAdapter(Context context, List<TagItem> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setPadding(0, UIUtil.INSTANCE.DipToPixels(3), 0, UIUtil.INSTANCE.DipToPixels(3));
        }
        TagItem item = dataList.get(position);
        textView.setText(item.tag_text);
        int color = Color.parseColor("#666666");
        if (!TextUtils.isEmpty(item.tag_text_color)) {
            try {
                color = Color.parseColor(item.tag_text_color);
            } catch (IllegalArgumentException e) {
                // keeps the default grey
            }
        }
        textView.setTextColor(color);
        return textView;
    }
}
