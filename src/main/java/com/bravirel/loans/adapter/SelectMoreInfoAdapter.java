package com.bravirel.loans.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.adapter.AdapterBase;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.domain.SelectInfo;
import com.bravirel.loans.domain.SelectMoreInfo;

import java.util.List;

/**
 * One row per filter group: the group title and its choices, columns to a line. Tapping a choice
 * selects it alone in its group and tells the callback the group key and the choice.
 */
public class SelectMoreInfoAdapter extends AdapterBase<SelectMoreInfo> {

    public interface SelectItemCallback {
        void onSelect(String name, SelectInfo info);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#3A7FEB");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private final int columns;
    private final SelectItemCallback callback;

    /**
     * @param columns choices per line, as a number in text ("1" puts each choice on its own line)
     */
    public SelectMoreInfoAdapter(Context context, List<SelectMoreInfo> list, String columns, SelectItemCallback callback) {
        super(context, list);
        int count = 3;
        try {
            count = Integer.parseInt(columns);
        } catch (NumberFormatException e) {
            // keeps 3
        }
        this.columns = Math.max(1, count);
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SelectMoreInfo moreInfo = list.get(position);
        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        int padding = UIUtil.INSTANCE.DipToPixels(15);
        group.setPadding(padding, UIUtil.INSTANCE.DipToPixels(10), padding, 0);

        TextView title = new TextView(context);
        title.setText(moreInfo.title);
        title.setTextColor(Color.parseColor("#999999"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        group.addView(title);

        LinearLayout line = null;
        for (int i = 0; i < moreInfo.infos.size(); i++) {
            if (i % columns == 0) {
                line = new LinearLayout(context);
                line.setOrientation(LinearLayout.HORIZONTAL);
                group.addView(line);
            }
            final SelectInfo info = moreInfo.infos.get(i);
            TextView choice = new TextView(context);
            choice.setText(info.getDes());
            choice.setGravity(Gravity.CENTER);
            choice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            choice.setTextColor(info.isSelect ? SELECTED_COLOR : NORMAL_COLOR);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, UIUtil.INSTANCE.DipToPixels(36), 1);
            choice.setLayoutParams(lp);
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (SelectInfo other : moreInfo.infos) {
                        other.isSelect = other == info;
                    }
                    notifyDataSetChanged();
                    if (callback != null) {
                        callback.onSelect(moreInfo.key, info);
                    }
                }
            });
            line.addView(choice);
        }
        return group;
    }
}
