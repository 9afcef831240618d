package com.bravirel.pieceincome.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bravirel.pieceincome.domain.BaseInfoAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the options' texts; tapping one reports its index and closes the sheet.
 */
public class SelectInfoWheelAlert {

    public interface OnLimitSeletListener {
        void onSelect(int selectIndex);
    }

    private final Dialog dialog;
    private final ListView listView;
    private final int selectIndex;
    private OnLimitSeletListener listener;

    public SelectInfoWheelAlert(Context context, ArrayList<BaseInfoAnswer> data, int selectIndex) {
        this.selectIndex = selectIndex;
        dialog = new Dialog(context);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelect(position);
                }
            }
        });
        dialog.setContentView(listView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        setData(data);
    }

    public void setData(List<BaseInfoAnswer> data) {
        List<String> texts = new ArrayList<>();
        if (data != null) {
            for (BaseInfoAnswer answer : data) {
                texts.add(answer.getDesc());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_single_choice, texts));
        if (selectIndex >= 0 && selectIndex < texts.size()) {
            listView.setItemChecked(selectIndex, true);
        }
    }

    public void setOnLimitSeletListener(OnLimitSeletListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }
}
