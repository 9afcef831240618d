package com.bravirel.loans.contract;

import com.bravirel.app.common.domain.TaojinPop;
import com.bravirel.loans.domain.order.OrderList;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.loans.domain.productlist.ProductList;

public interface OrderListContract {

    interface View {
        void onOrderLoadFailed();

        void showOrderList(OrderList data);

        void showProductList(ProductList data);

        void loadStandardProducts();

        void showFastLoanProducts(FastLoanProductList data);

        void showContractPop(TaojinPop pop);

        void showNoticePop(TaojinPop pop);

        void showWhitePop(TaojinPop pop);
    }

    interface Presenter {
        void loadOrderList(String type);

        void loadFastLoanProducts();

        void requestStandardProducts();

        void loadPops();

        void handleContract(String url);

        void notifyPopClick(String url, String popId, String btnType);
    }
}
