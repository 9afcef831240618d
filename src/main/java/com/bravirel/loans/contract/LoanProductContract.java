package com.bravirel.loans.contract;

import com.bravirel.loans.domain.productlist.FastLoanProductList;

public interface LoanProductContract {

    interface View {
        void showFastLoanList(FastLoanProductList list);
    }

    interface Presenter {
        void requestFastLoanList();
    }
}
