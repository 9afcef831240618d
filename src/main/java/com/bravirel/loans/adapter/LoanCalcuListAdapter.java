package com.bravirel.loans.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.bravirel.loans.domain.muchloans.MuchPageData;

import java.util.List;

public class LoanCalcuListAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<MuchPageData.calculators> items;
    private final int count;

    public LoanCalcuListAdapter(Context context, List<MuchPageData.calculators> items, int count) {
        this.context = context;
        this.items = items;
        this.count = count;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : Math.min(count, items.size());
    }

    @Override
    public MuchPageData.calculators getItem(int position) {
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
        MuchPageData.calculators item = getItem(position);
        view.setText(item.product_name + "  " + (item.limit_txt != null ? item.limit_txt : item.limit));
        return view;
    }
}
