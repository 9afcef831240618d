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
import com.bravirel.loans.domain.SelectInfo;

import java.util.List;

/**
 * Rows of a filter popup: the choice's text, blue when it is the chosen one.
 */
public class SelectInfoAdapter extends AdapterBase<SelectInfo> {

    public SelectInfoAdapter(Context context, List<SelectInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    UIUtil.INSTANCE.DipToPixels(45)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(UIUtil.INSTANCE.DipToPixels(15), 0, UIUtil.INSTANCE.DipToPixels(15), 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        SelectInfo info = list.get(position);
        textView.setText(info.getDes());
        textView.setTextColor(info.isSelect ? Color.parseColor("#3A7FEB") : Color.parseColor("#333333"));
        return textView;
    }
}
