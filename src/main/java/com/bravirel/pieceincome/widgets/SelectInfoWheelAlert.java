package com.bravirel.pieceincome.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravirel.loans.custom_view.WheelSelector;
import com.bravirel.pieceincome.domain.BaseInfoAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet showing the options' texts in a WheelSelector; tapping one reports its index and
 * closes the sheet.
 */
public class SelectInfoWheelAlert {

    public interface OnLimitSeletListener {
        void onSelect(int selectIndex);
    }

    private final Dialog dialog;
    private final WheelSelector wheel;
    private OnLimitSeletListener listener;

    public SelectInfoWheelAlert(Context context, ArrayList<BaseInfoAnswer> data, int selectIndex) {
        dialog = new Dialog(context);
        wheel = new WheelSelector(context);
        wheel.setOnSelectedListener(new WheelSelector.OnSelectedListener() {
            @Override
            public void onSelected(int index, String item) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelect(index);
                }
            }
        });
        wheel.setOnCancelListener(new WheelSelector.OnCancelListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        // WheelSelector's dismiss reads RelativeLayout params, so it sits in a RelativeLayout.
        RelativeLayout root = new RelativeLayout(context);
        root.addView(wheel, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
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
        wheel.setCandidate(texts);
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
