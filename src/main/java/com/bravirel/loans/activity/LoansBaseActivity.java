package com.bravirel.loans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.base.LoanNotTabBaseActivity;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.srouter.annotation.SRouter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;

/**
 * Base screen of the loans module. onCreate runs the steps (each empty here, screens override the
 * ones they use under the name they use): read the intent, set the layout, initData, the views, the
 * listeners, then load; screens that build themselves in their own onCreate (no layout set by these
 * steps) get none of the steps after the layout. The title bar of the content (ids common_title_bar, btn_back, tv_title) is looked up
 * after setContentView: back finishes the screen and the title shows pageTitle (in the window's
 * own title when the content has no title bar).
 */
@SRouter
public class LoansBaseActivity extends LoanNotTabBaseActivity implements View.OnClickListener {

    protected String pageName;
    protected String pageTitle;
    protected String rightButtonText;
    protected boolean destroyed;
    protected boolean stopped;

    protected View titleBar;
    protected View backView;
    protected TextView titleView;
    protected TextView rightButton;

    public LoansBaseActivity() {
    }

    public LoansBaseActivity(String pageName) {
        this.pageName = pageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initTitle(savedInstanceState);
            readIntentData(savedInstanceState);
        } catch (Exception e) {
            RLog.log("LoansBaseActivity", "readIntentData failed: " + e);
            finish();
            return;
        }
        setContentLayout();
        initContentView();
        initLayout();
        setLayout();
        if (((ViewGroup) findViewById(android.R.id.content)).getChildCount() == 0) {
            return;
        }
        try {
            initData(savedInstanceState);
        } catch (Exception e) {
            RLog.log("LoansBaseActivity", "initData failed: " + e);
            finish();
            return;
        }
        if (!TextUtils.isEmpty(pageTitle)) {
            setPageTitle(pageTitle);
        }
        if (!TextUtils.isEmpty(rightButtonText) && rightButton != null) {
            rightButton.setText(rightButtonText);
            initEditButton();
        }
        initData();
        initViews();
        initView();
        bindViews();
        initListeners();
        initListener();
        bindListeners();
        afterInitViews();
        initAfterViews();
        resetHints();
        logPageStart();
        onPrepare();
        loadData();
        onLoadData();
        onPostLoad();
    }

    protected void initTitle(Bundle savedInstanceState) throws Exception {
    }

    protected void readIntentData(Bundle savedInstanceState) throws Exception {
    }

    protected void setContentLayout() {
    }

    protected void initContentView() {
    }

    protected void initLayout() {
    }

    protected void setLayout() {
    }

    protected void initData(Bundle savedInstanceState) throws Exception {
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void bindViews() {
    }

    protected void initListeners() {
    }

    protected void initListener() {
    }

    protected void bindListeners() {
    }

    protected void afterInitViews() {
    }

    protected void initAfterViews() {
    }

    /** Clears the red-dot marks that lead to this screen. */
    protected void resetHints() {
    }

    protected void onPrepare() {
    }

    protected void loadData() {
    }

    protected void onLoadData() {
    }

    protected void onPostLoad() {
    }

    /** Shows the title-bar button; called when rightButtonText is set by initData. */
    protected void initEditButton() {
    }

    protected void setEditButtonVisible(boolean visible) {
        if (rightButton != null) {
            rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void onDoneClick() {
        finish();
    }

    protected void logPageStart() {
        if (!TextUtils.isEmpty(pageName)) {
            LoanLog.onPage(pageName);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        findTitleBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        findTitleBar();
    }

    private void findTitleBar() {
        titleBar = findViewById(R.id.common_title_bar);
        backView = findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightButton = (TextView) findViewById(R.id.btn_right);
        if (backView != null) {
            backView.setOnClickListener(this);
        }
    }

    public void setPageTitle(String title) {
        pageTitle = title;
        if (titleView != null) {
            titleView.setText(title);
        } else {
            setTitle(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null && v == backView) {
            onBackPressed();
        }
    }

    public void showLoadingDialog(int msgRes) {
        showProgressDialog(getString(msgRes));
    }

    public void hideLoadingDialog() {
        dismissProgressDialog();
    }

    public void showLoadingView(int msgRes) {
        showLoadingView(getString(msgRes));
    }

    public String getStringParam(String key) {
        Intent intent = getIntent();
        return intent == null ? null : intent.getStringExtra(key);
    }

    public boolean getBooleanParam(String key) {
        Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra(key, false);
    }

    public Serializable getObjectParam(String key) {
        Intent intent = getIntent();
        return intent == null ? null : intent.getSerializableExtra(key);
    }

    public void setTitleBarVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Called while the content scrolls: the soft keyboard goes away. */
    protected void onPageScroll() {
        hiddenKey();
    }

    protected void loadImage(ImageView imageView, String url) {
        if (imageView != null && !TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }

    protected void loadImage(ImageView imageView, String url, int defaultRes) {
        if (imageView == null) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    @Override
    protected void onStart() {
        stopped = false;
        super.onStart();
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
