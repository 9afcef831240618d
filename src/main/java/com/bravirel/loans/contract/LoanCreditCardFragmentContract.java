package com.bravirel.loans.contract;

import com.bravirel.loans.domain.LoanCreditCardData;

public interface LoanCreditCardFragmentContract {

    interface View {
        void showLoadingView(String msg);

        void hideLoadingView();

        void showCreditCards(LoanCreditCardData data);

        void showRetryView();
    }

    interface Presenter {
        void loadData();
    }
}
