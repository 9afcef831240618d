package com.bravirel.loans.activity.base;

import com.bravirel.app.common.base.BaseActivity;

/**
 * Loans screen that lays out its own title bar; gives the loading views and a destroyed flag.
 */
public class LoanNotTabBaseActivity extends BaseActivity {

    protected boolean destroyed;

    public void showLoading() {
        showProgressDialog();
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    public void showLoadingView() {
        showLoadingView("");
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
