package com.bravirel.app.licai.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.domain.LicaiCheckStatus;

import java.util.ArrayList;

/** Result of a direct wealth-product purchase: the server's message and its description rows. */
public class LicaiZhigouTouziSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        addText(content, getIntent().getStringExtra("msg"));
        ArrayList<LicaiCheckStatus.Description> info = getIntent().getParcelableArrayListExtra("info");
        if (info != null) {
            for (LicaiCheckStatus.Description row : info) {
                addText(content, row.title + "  " + row.content);
            }
        }
        setContentView(content);
    }

    private void addText(LinearLayout content, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        content.addView(view);
    }
}
