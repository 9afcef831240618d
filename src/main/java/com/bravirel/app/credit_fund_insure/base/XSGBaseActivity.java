package com.bravirel.app.credit_fund_insure.base;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.utils.PictureUtil;
import com.bravirel.app.credit_fund_insure.R;

/**
 * Base screen of the credit, fund and insurance module: a title bar with a back icon above the
 * content, shown once a title is set (screens with their own bar in the layout set none). cuid is the logged-in user's id, passed on to the report screens.
 */
public class XSGBaseActivity extends BaseActivity {

    protected String cuid;
    private View titleBar;
    private TextView titleText;
    private ImageView backIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cuid = AccountManager.getInstance().getUserid();
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        backIcon = new ImageView(this);
        backIcon.setImageResource(R.drawable.ic_back_black);
        backIcon.setScaleType(ImageView.ScaleType.CENTER);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bar.addView(backIcon, new LinearLayout.LayoutParams(height, height));
        titleText = new TextView(this);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine(true);
        bar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.setVisibility(View.GONE);
        titleBar = bar;
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    public void setTitleText(String title) {
        if (titleText != null) {
            titleText.setText(title);
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        setTitleText(title == null ? null : title.toString());
    }

    /**
     * Blue title bar with white text and back icon.
     */
    public void setTitleBarBlue() {
        if (titleBar != null) {
            titleBar.setBackgroundColor(0xFF3D7EFF);
            titleText.setTextColor(Color.WHITE);
            backIcon.setImageResource(R.drawable.ic_back);
        }
    }

    /** Shows the picture at url (cached), with the empty-view picture until it arrives. */
    protected void setCachedImage(ImageView imageView, String url) {
        PictureUtil.setCachedImage(this, imageView, url, R.drawable.rong360_empty_view_img);
    }
}
