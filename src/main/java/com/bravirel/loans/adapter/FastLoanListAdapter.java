package com.bravirel.loans.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.common.adapter.AdapterBase;
import com.bravirel.loans.domain.productlist.FastLoanProductList;

import java.util.List;

public class FastLoanListAdapter extends AdapterBase<FastLoanProductList.Products> {
    public FastLoanListAdapter(Context context, List<FastLoanProductList.Products> items, String pageName) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(24, 16, 24, 16);
        FastLoanProductList.Products item = list.get(position);
        view.setText(item.product_name + (item.desc != null ? "\n" + item.desc : ""));
        return view;
    }
}
