package com.bravirel.app.credit_fund_insure.socialsecurity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravirel.app.common.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Year grid of a payment-detail screen; the selected year is highlighted.
 */
public class SocialShowListDateAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> years;
    private int selectedPosition;

    public SocialShowListDateAdapter(Context context, List<String> years) {
        this.context = context;
        this.years = years == null ? new ArrayList<String>() : years;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return years.size();
    }

    @Override
    public String getItem(int position) {
        return years.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(36)));
            view.setHeight(CommonUtil.dip2px(36));
        }
        view.setText(getItem(position));
        boolean selected = position == selectedPosition;
        view.setTextColor(selected ? Color.WHITE : 0xFF333333);
        view.setBackgroundColor(selected ? 0xFF3D7EFF : 0xFFF2F3F5);
        return view;
    }
}
