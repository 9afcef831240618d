/*
 * Renders a legend list for a chart: each row shows an item's product name, its quota as text and
 * a colored circle. The circle's color depends on the row position and on the chartCount given at
 * construction, not on the list's size. Rows are recycled through the holder type declared in
 * LoanChartListAdapter rather than the one declared here.
 */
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

public class LoanEvaluateChartListAdapter extends AdapterBase<LoanAmountDes.ChartList> {
    /**
     * Number of chart segments; 2 selects the two-color scheme and any other value the three-color
     * one.
     */
    private int chartCount;

    public LoanEvaluateChartListAdapter(Context context,
                                        List<LoanAmountDes.ChartList> list, int chartCount) {
        super(context, list);
        this.chartCount = chartCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoanChartListAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_loan_chart, null);
            viewHolder = new LoanChartListAdapter.ViewHolder();
            viewHolder.circle = (MyCircle) convertView.findViewById(R.id.circle_name);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.valueTv = (TextView) convertView.findViewById(R.id.value_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LoanChartListAdapter.ViewHolder) convertView.getTag();
        }

        final LoanAmountDes.ChartList item = list.get(position);
        if (item != null) {
            viewHolder.nameTv.setText(item.product_name);
            viewHolder.valueTv.setText(String.valueOf(item.quota));
            // With 3, or any count but 2, positions 0, 1 and 2 get three distinct colors. With 2,
            // position 1 takes the color that position 2 gets in the three-color scheme, skipping
            // the middle color. Positions 3 and up get no color call and keep the circle's current
            // color.
            if (chartCount == 3) {
                if (position == 2) {
                    viewHolder.circle.setColor(Color.parseColor("#FFEB62"));
                } else if (position == 1) {
                    viewHolder.circle.setColor(Color.parseColor("#B586F6"));
                } else if (position == 0) {
                    viewHolder.circle.setColor(Color.parseColor("#FF7EAB"));
                }
            } else if (chartCount == 2) {
                if (position == 1) {
                    viewHolder.circle.setColor(Color.parseColor("#FFEB62"));
                } else if (position == 0) {
                    viewHolder.circle.setColor(Color.parseColor("#FF7EAB"));
                }
            } else {
                if (position == 2) {
                    viewHolder.circle.setColor(Color.parseColor("#FFEB62"));
                } else if (position == 1) {
                    viewHolder.circle.setColor(Color.parseColor("#B586F6"));
                } else if (position == 0) {
                    viewHolder.circle.setColor(Color.parseColor("#FF7EAB"));
                }
            }
        }
        return convertView;
    }

    static class ViewHolder {

    }

}
