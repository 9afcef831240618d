package com.bravirel.loans.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.common.adapter.AdapterBase;
import com.bravirel.loans.domain.JisuLoanProductList;

import java.util.List;

public class JisuProductAdapter extends AdapterBase<JisuLoanProductList.JisuLoanProduct> {
    public JisuProductAdapter(Context context, List<JisuLoanProductList.JisuLoanProduct> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(24, 16, 24, 16);
        JisuLoanProductList.JisuLoanProduct item = list.get(position);
        view.setText(item.title + (item.desc != null ? "\n" + item.desc : ""));
        return view;
    }
}
