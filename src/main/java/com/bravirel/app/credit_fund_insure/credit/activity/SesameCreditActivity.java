package com.bravirel.app.credit_fund_insure.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.domain.SesameDetail;
import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

/**
 * Sesame credit result: the score, the message and the items of the "detail" that the Zhima
 * callback hands on (WebViewActivity). Opened from the credit home, it has none to show.
 */
public class SesameCreditActivity extends XSGBaseActivity {

    public static void invoke(Context context, boolean from_index) {
        Intent intent = new Intent(context, SesameCreditActivity.class);
        intent.putExtra("from_index", from_index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        SesameDetail detail = (SesameDetail) getIntent().getSerializableExtra("detail");
        if (detail != null) {
            addText(content, String.valueOf(detail.score));
            addText(content, detail.content);
            if (detail.sesameItemList != null) {
                for (SesameDetail.SesameItem item : detail.sesameItemList) {
                    addText(content, item.title);
                    addText(content, item.hint);
                    if (item.content != null) {
                        addText(content, TextUtils.join("  ", item.content));
                    }
                }
            }
        }
        setContentView(content);
        setTitleText("芝麻信用");
    }

    private void addText(LinearLayout content, String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView view = new TextView(this);
            view.setText(text);
            content.addView(view);
        }
    }
}
