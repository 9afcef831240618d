package com.bravirel.loans.contract;

import com.bravirel.loans.domain.CreditTaojinProductItem;
import com.bravirel.loans.domain.RecommendCreditProduct;

public interface LCreditWithDrawContract {

    interface View {
        void onProductItemLoaded(CreditTaojinProductItem data);

        void onRecommendLoaded(RecommendCreditProduct data);
    }
}
