package com.bravirel.app.credit_fund_insure.socialsecurity.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a payment-detail table: each row shows its cells side by side, in the column order of
 * the table's titles.
 */
public class SocialShowListAdapter extends BaseAdapter {
    private final Context context;
    private final List<List<String>> rows = new ArrayList<List<String>>();

    public SocialShowListAdapter(Context context, List<List<String>> datas) {
        this.context = context;
        addData(datas);
    }

    public void clearData() {
        rows.clear();
        notifyDataSetChanged();
    }

    public void addData(List<List<String>> datas) {
        if (datas != null) {
            rows.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public List<String> getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setMinimumHeight(CommonUtil.dip2px(40));
        row.setGravity(Gravity.CENTER_VERTICAL);
        List<String> cells = getItem(position);
        if (cells != null) {
            for (String cell : cells) {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                text.setTextColor(0xFF333333);
                text.setText(cell);
                row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        return row;
    }
}
