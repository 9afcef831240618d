package com.bravirel.loans.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bravirel.app.common.base.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base fragment of the loans module. onCreateView inflates getLayoutId() and runs initData,
 * initView, initListener and loadData; gives loading views over a root view and a loading dialog.
 */
public abstract class LoanBaseFragment extends BaseFragment {

    protected abstract int getLayoutId();

    protected void initData() {
    }

    protected void initView(View view) {
    }

    protected void initListener() {
    }

    protected void loadData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initData();
        initView(view);
        initListener();
        loadData();
        return view;
    }

    /** Redraws the fragment's views after their state (scroll position, pinned bars) changed. */
    protected void refreshViewState() {
        if (getView() != null) {
            getView().invalidate();
        }
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public void showLoading(View root, String msg) {
        showLoadingView(root, msg);
    }

    public void showLoading(View root, int msgRes) {
        showLoadingView(root, getString(msgRes));
    }

    public void hideLoading(View root) {
        hideLoadingView(root);
    }

    public void showLoading(int msgRes) {
        showProgressDialog(getString(msgRes));
    }

    public void showLoadingDialog(String msg) {
        showProgressDialog(msg);
    }

    public void hideLoading() {
        dismissProgressDialog();
        hideLoadingView(null);
    }

    public void showErrorView(View root, String msg, View.OnClickListener retryListener) {
        showLoadFailView(root, msg, retryListener);
    }

    public void hideKeyboard() {
        FragmentActivity activity = getActivity();
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void onRequestFinished() {
        dismissProgressDialog();
    }

    protected void loadImage(View convertView, ImageView imageView, String url) {
        if (imageView != null && url != null && url.length() > 0) {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }
}
