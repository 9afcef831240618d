package com.bravirel.loans.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.bravirel.loans.domain.productlist.FastLoanProductList;

import java.util.List;

public class FastLoanListAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<FastLoanProductList.Products> items;
    private final String pageName;

    public FastLoanListAdapter(Context context, List<FastLoanProductList.Products> items, String pageName) {
        this.context = context;
        this.items = items;
        this.pageName = pageName;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public FastLoanProductList.Products getItem(int position) {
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
        FastLoanProductList.Products item = getItem(position);
        view.setText(item.product_name + (item.desc != null ? "\n" + item.desc : ""));
        return view;
    }
}
