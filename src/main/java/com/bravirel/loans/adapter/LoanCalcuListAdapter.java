package com.bravirel.loans.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.common.adapter.AdapterBase;
import com.bravirel.loans.domain.muchloans.MuchPageData;

import java.util.List;

public class LoanCalcuListAdapter extends AdapterBase<MuchPageData.calculators> {
    private final int count;

    public LoanCalcuListAdapter(Context context, List<MuchPageData.calculators> items, int count) {
        super(context, items);
        this.count = count;
    }

    @Override
    public int getCount() {
        return Math.min(count, list.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(24, 16, 24, 16);
        MuchPageData.calculators item = list.get(position);
        view.setText(item.product_name + "  " + (item.limit_txt != null ? item.limit_txt : item.limit));
        return view;
    }
}
