package com.bravirel.loans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.loans.R;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.srouter.annotation.SRouter;

import java.io.Serializable;

/**
 * Base screen of the loans module. onCreate runs the steps setContentLayout, initData,
 * initViews, initListeners, loadData; screens that build themselves in their own onCreate leave
 * them empty. The title bar of the content (ids common_title_bar, btn_back, tv_title) is looked up
 * after setContentView: back finishes the screen and the title shows pageTitle.
 */
@SRouter
public class LoansBaseActivity extends BaseActivity implements View.OnClickListener {

    protected String pageName;
    protected String pageTitle;
    protected boolean destroyed;

    protected View titleBar;
    protected View backView;
    protected TextView titleView;

    public LoansBaseActivity() {
    }

    public LoansBaseActivity(String pageName) {
        this.pageName = pageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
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
        initViews();
        initListeners();
        logPageStart();
        loadData();
    }

    protected void setContentLayout() {
    }

    protected void initData(Bundle savedInstanceState) throws Exception {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void loadData() {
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
        if (backView != null) {
            backView.setOnClickListener(this);
        }
    }

    public void setPageTitle(String title) {
        pageTitle = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null && v == backView) {
            onBackPressed();
        }
    }

    public void showLoading() {
        showProgressDialog();
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    public void showLoadingDialog(int msgRes) {
        showProgressDialog(getString(msgRes));
    }

    public void hideLoadingDialog() {
        dismissProgressDialog();
    }

    public void showLoadingView() {
        showLoadingView("");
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

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
