package com.bravirel.loans.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.bravirel.loans.domain.LoanAmountDes;

import java.util.List;

public class LoanAmountDesListAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<LoanAmountDes.AmountList> items;

    public LoanAmountDesListAdapter(Context context, List<LoanAmountDes.AmountList> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public LoanAmountDes.AmountList getItem(int position) {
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
        LoanAmountDes.AmountList item = getItem(position);
        view.setText(item.title + "  " + item.value);
        return view;
    }
}
