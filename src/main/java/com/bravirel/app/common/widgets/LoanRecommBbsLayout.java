package com.bravirel.app.common.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.domain.HotForumData;

/**
 * Forum posts about a product; a tap opens the post in the web view.
 */
public class LoanRecommBbsLayout extends LinearLayout {

    public LoanRecommBbsLayout(Context context) {
        this(context, null);
    }

    public LoanRecommBbsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(HotForumData data, final String pageName) {
        removeAllViews();
        if (data == null || data.bbslist == null) {
            return;
        }
        for (final HotForumData.Bbs bbs : data.bbslist) {
            TextView row = new TextView(getContext());
            row.setText(TextUtils.isEmpty(bbs.replies) ? bbs.title : bbs.title + "  " + bbs.replies);
            row.setPadding(24, 12, 24, 12);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RLog.d(pageName, "bbs_click");
                    if (!TextUtils.isEmpty(bbs.url)) {
                        WebViewActivity.invoke(getContext(), bbs.url, bbs.title);
                    }
                }
            });
            addView(row);
        }
    }
}
