package com.bravirel.loans.contract;

import com.bravirel.loans.domain.NewProductList282;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.loans.domain.productlist.NewProductList;
import com.bravirel.loans.domain.productlist.OtherProductList;

import java.util.Map;

public interface LoanMainBankFragmentContract {

    interface View {
        void showMainData(NewProductList282 data);

        void showProductList(NewProductList productList);

        void showOtherProducts(OtherProductList otherProductList);

        void showRecommendProducts(FastLoanProductList fastLoanList);

        void showLoadError();

        void showLoadingView(String msg);

        void hideLoadingView();
    }

    interface Presenter {
        void loadMainData(Map<String, String> params);

        void loadProductList(Map<String, String> params);

        void loadOtherProducts();

        void loadRecommendProducts();
    }
}
