package com.bravirel.app.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Settings list of the mine tab: one row that opens the help and questions page.
 */
public class SettingLayout extends LinearLayout {

    private OnAccountContentListener listener;

    public SettingLayout(Context context) {
        this(context, null);
    }

    public SettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        TextView row = new TextView(context);
        row.setText("常见问题");
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setTextColor(0xFF333333);
        row.setBackgroundColor(0xFFFFFFFF);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (15 * density), 0, (int) (15 * density), 0);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * density)));
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContentClick();
                }
            }
        });
    }

    public void setOnAccountContentListener(OnAccountContentListener listener) {
        this.listener = listener;
    }

    public interface OnAccountContentListener {
        void onContentClick();
    }
}
