package com.bravirel.pieceincome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * Agreement check box with its text; each change of the box is reported to the listener.
 */
public class RongCheckBoxWithUrl extends LinearLayout {

    public interface OnAgreeItemClickListener {
        void onAgreeItemClick();
    }

    private final CheckBox checkBox;
    private String content = "";
    private OnAgreeItemClickListener listener;

    public RongCheckBoxWithUrl(Context context) {
        this(context, null);
    }

    public RongCheckBoxWithUrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkBox = new CheckBox(context);
        checkBox.setChecked(true);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onAgreeItemClick();
                }
            }
        });
        addView(checkBox);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setOnAgreeItemClickListener(OnAgreeItemClickListener listener) {
        this.listener = listener;
    }

    public void setCheckBoxContent(String content) {
        this.content = content == null ? "" : content;
        refreshContent();
    }

    public void refreshContent() {
        checkBox.setText(content);
    }
}
