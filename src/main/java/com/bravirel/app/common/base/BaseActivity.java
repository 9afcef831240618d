package com.bravirel.app.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * Base screen of the app: a progress dialog, and loading / load-failed views laid over the
 * content.
 */
public class BaseActivity extends FragmentActivity {

    private ProgressDialog progressDialog;

    private View stateView;

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    /** Returns false (nothing done) while the dialog is already showing or the screen closes. */
    public boolean showProgressDialog(String msg) {
        if (isFinishing()) {
            return false;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg == null || msg.length() == 0 ? "加载中..." : msg);
        if (progressDialog.isShowing()) {
            return false;
        }
        progressDialog.show();
        return true;
    }

    public boolean showProgressDialog(int msgRes) {
        return showProgressDialog(getString(msgRes));
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private ViewGroup contentRoot() {
        return (ViewGroup) findViewById(android.R.id.content);
    }

    public void showLoadingView(String msg) {
        hideLoadingView();
        stateView = StateViews.loading(this, msg);
        contentRoot().addView(stateView);
    }

    public void hideLoadingView() {
        if (stateView != null) {
            StateViews.remove(stateView);
            stateView = null;
        }
    }

    public void showLoadFailView(String msg, View.OnClickListener retryListener) {
        hideLoadingView();
        stateView = StateViews.failed(this, msg, retryListener);
        contentRoot().addView(stateView);
    }

    public void hiddenKey() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
