package com.bravirel.loans.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.common.adapter.AdapterBase;
import com.bravirel.loans.domain.LoanAmountDes;

import java.util.List;

public class LoanAmountDesListAdapter extends AdapterBase<LoanAmountDes.AmountList> {
    public LoanAmountDesListAdapter(Context context, List<LoanAmountDes.AmountList> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(24, 16, 24, 16);
        LoanAmountDes.AmountList item = list.get(position);
        view.setText(item.title + "  " + item.value);
        return view;
    }
}
