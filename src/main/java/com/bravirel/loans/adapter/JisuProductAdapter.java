package com.bravirel.loans.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.bravirel.loans.domain.JisuLoanProductList;

import java.util.List;

public class JisuProductAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<JisuLoanProductList.JisuLoanProduct> items;

    public JisuProductAdapter(Context context, List<JisuLoanProductList.JisuLoanProduct> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public JisuLoanProductList.JisuLoanProduct getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(24, 16, 24, 16);
        JisuLoanProductList.JisuLoanProduct item = getItem(position);
        view.setText(item.title + (item.desc != null ? "\n" + item.desc : ""));
        return view;
    }
}
