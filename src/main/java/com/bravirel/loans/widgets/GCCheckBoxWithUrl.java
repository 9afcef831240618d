package com.bravirel.loans.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "I have read and agree to <document>": a check box and a link that opens the document.
 */
public class GCCheckBoxWithUrl extends LinearLayout {

    public interface OnAgreeItemClickListener {
        void onAgreeItemClick();
    }

    private final CheckBox checkBox;
    private final TextView contentView;
    private OnAgreeItemClickListener listener;

    public GCCheckBoxWithUrl(Context context) {
        this(context, null);
    }

    public GCCheckBoxWithUrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        checkBox = new CheckBox(context);
        checkBox.setText("我已阅读并同意");
        checkBox.setChecked(true);
        contentView = new TextView(context);
        contentView.setTextColor(Color.rgb(0x15, 0x65, 0xc0));
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgreeItemClick();
                }
            }
        });
        addView(checkBox);
        addView(contentView);
    }

    public void setAgreeContent(String content) {
        contentView.setText("《" + content + "》");
    }

    public void setOnAgreeItemClickListener(OnAgreeItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isAgreeChecked() {
        return checkBox.isChecked();
    }
}
