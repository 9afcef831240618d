package com.bravirel.loans.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bravirel.loans.domain.BaikeChannel;

/**
 * Drop-down of the product-list sort orders, anchored under the sort button.
 */
public class MyPopupwindow extends PopupWindow {

    public interface OnPopItemClickListenner {
        void onPopItemClick(View v, int position);
    }

    public ListView listView;
    private OnPopItemClickListenner listener;
    private final View anchor;

    public MyPopupwindow(View anchor, int selected) {
        super(anchor.getContext());
        this.anchor = anchor;
        Context context = anchor.getContext();
        BaikeChannel[] channels = {
                new BaikeChannel("0", "综合排序"),
                new BaikeChannel("1", "总利息最低"),
                new BaikeChannel("2", "放款最快"),
                new BaikeChannel("3", "额度最高")};
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, channels));
        if (selected >= 0 && selected < channels.length) {
            listView.setItemChecked(selected, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onPopItemClick(view, position);
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnPopItemClickListener(OnPopItemClickListenner listener) {
        this.listener = listener;
    }

    public void show() {
        showAsDropDown(anchor);
    }
}
