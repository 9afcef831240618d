package com.bravirel.loans.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.common.adapter.AdapterBase;
import com.bravirel.loans.R;
import com.bravirel.loans.domain.LoanAmountDes;
import com.bravirel.loans.widgets.MyCircle;

import java.util.List;

/**
 * Legend rows of the limit pie chart: a coloured dot, the product and its limit. The dot colours
 * follow the pie's slice order.
 */
public class LoanChartListAdapter extends AdapterBase<LoanAmountDes.ChartList> {

    private static final int[] COLORS = {
            Color.parseColor("#FF7EAB"), Color.parseColor("#B586F6"), Color.parseColor("#FFEB62"),
            Color.parseColor("#5ED5C8"), Color.parseColor("#6AB8FF")
    };

    public LoanChartListAdapter(Context context, List<LoanAmountDes.ChartList> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_loan_chart, null);
            viewHolder = new ViewHolder();
            viewHolder.circle = (MyCircle) convertView.findViewById(R.id.circle_name);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.valueTv = (TextView) convertView.findViewById(R.id.value_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LoanAmountDes.ChartList item = list.get(position);
        viewHolder.nameTv.setText(item.product_name);
        viewHolder.valueTv.setText(String.valueOf(item.quota));
        viewHolder.circle.setColor(COLORS[position % COLORS.length]);
        return convertView;
    }

    public static class ViewHolder {
        public MyCircle circle;
        public TextView nameTv;
        public TextView valueTv;
    }
}
