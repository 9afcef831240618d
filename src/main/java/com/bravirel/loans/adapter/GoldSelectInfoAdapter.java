package com.bravirel.loans.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bravirel.app.common.adapter.AdapterBase;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.domain.GoudCloudBaseInfoAnswer;

import java.util.List;

/**
 * Rows of the select-info sheet: one centred answer text per row.
 */
public class GoldSelectInfoAdapter extends AdapterBase<GoudCloudBaseInfoAnswer> {

    @SuppressWarnings("unchecked")
    public GoldSelectInfoAdapter(Context context, List<? extends GoudCloudBaseInfoAnswer> list) {
        super(context, (List<GoudCloudBaseInfoAnswer>) list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    UIUtil.INSTANCE.DipToPixels(50)));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.parseColor("#333333"));
        }
        textView.setText(list.get(position).getDesc());
        return textView;
    }
}
