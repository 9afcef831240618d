package com.bravirel.loans.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravirel.app.common.domain.ShenjiaCalculator;

/**
 * Tab of the credit-liquidation screen. The tab loads when it is both laid out and shown:
 * dataLoaded marks a laid-out tab still to load, isVisibleToUser follows the pager's hint.
 * The host hears about header data and loaded content through CallBack.
 */
public abstract class LoanCreditBaseFragment extends LoanBaseFragment {

    public interface CallBack {
        void updateHeader(ShenjiaCalculator calculator, String pageName);

        void onLoadFinish();

        void onRefreshFinish();

        void onContentChanged();

        void onDataLoaded();
    }

    public interface LoadingCallback {
        void showLoadingView(String msg);

        void hideLoadingView();
    }

    protected Context context;
    protected CallBack callBack;
    protected LoadingCallback loadingCallback;
    protected boolean dataLoaded;
    protected boolean isVisibleToUser;
    protected String pageName;

    public LoanCreditBaseFragment() {
    }

    public LoanCreditBaseFragment(Context context) {
        this.context = context;
    }

    protected void initPageName() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        onDataReady();
        return view;
    }

    protected void onDataReady() {
    }

    protected void initFinish() {
    }

    protected void onPauseView() {
    }

    public void refreshData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibilityChanged(isVisibleToUser);
    }

    public void onVisibilityChanged(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        if (!isVisibleToUser) {
            onPauseView();
        }
    }

    protected View getHeaderView() {
        View header = new View(getContext());
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        return header;
    }

    protected void resetContent() {
        hideLoading(null);
    }
}
