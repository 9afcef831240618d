package com.bravirel.pieceincome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.pieceincome.domain.GoldApplyVerifyInfo;

import java.util.List;

/**
 * Promotion rows: the head text then the body texts, each in its own colour.
 */
public class ProductTagsAdapter extends SuperAdapter<GoldApplyVerifyInfo.TagItem> {

    public ProductTagsAdapter(Context context, List<GoldApplyVerifyInfo.TagItem> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        GoldApplyVerifyInfo.TagItem item = getItem(position);
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (item.head != null) {
            append(text, item.head.value, item.head.color);
            text.append(' ');
        }
        if (item.body != null) {
            for (GoldApplyVerifyInfo.TagBody body : item.body) {
                append(text, body.value, body.color);
            }
        }
        row.setText(text);
        return row;
    }

    private static void append(SpannableStringBuilder text, String value, String color) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        int start = text.length();
        text.append(value);
        try {
            text.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            // no colour or an unknown one: default text colour
        }
    }
}
