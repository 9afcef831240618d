package com.bravirel.loans.presenter;

import android.text.TextUtils;

import com.bravirel.app.common.domain.TaojinPop;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.resoures.CommonUrl;
import com.bravirel.loans.contract.OrderListContract;
import com.bravirel.loans.domain.order.OrderList;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.loans.domain.productlist.ProductList;
import com.bravirel.pieceincome.common.net.HttpUrl;

import java.util.HashMap;

public class OrderListPresenter implements OrderListContract.Presenter {
    private final OrderListContract.View view;

    public OrderListPresenter(OrderListContract.View view) {
        this.view = view;
    }

    @Override
    public void loadOrderList(String type) {
        HashMap<String, String> params = new HashMap<>();
        if (type != null) {
            params.put("type", type);
        }
        HttpUtilNew.execute(new HttpRequest(HttpUrl.ORDER_LIST, params, true, false, false),
                new HttpResponseHandler<OrderList>() {
                    @Override
                    public void onSuccess(OrderList data) throws Exception {
                        view.showOrderList(data);
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                        view.onOrderLoadFailed();
                    }
                });
    }

    @Override
    public void loadFastLoanProducts() {
        HashMap<String, String> params = new HashMap<>();
        params.put("apply_from", "order_list");
        HttpUtilNew.execute(new HttpRequest(HttpUrl.FAST_LOAN_PRODUCT_LIST, params, true, false, false),
                new HttpResponseHandler<FastLoanProductList>() {
                    @Override
                    public void onSuccess(FastLoanProductList data) throws Exception {
                        view.showFastLoanProducts(data);
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                        view.showFastLoanProducts(null);
                    }
                });
    }

    @Override
    public void requestStandardProducts() {
        HashMap<String, String> params = new HashMap<>();
        params.put("apply_from", "order_list");
        HttpUtilNew.execute(new HttpRequest(HttpUrl.PRODUCT_LIST, params, true, false, false),
                new HttpResponseHandler<ProductList>() {
                    @Override
                    public void onSuccess(ProductList data) throws Exception {
                        view.showProductList(data);
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                        view.showProductList(null);
                    }
                });
    }

    @Override
    public void loadPops() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pop_page", "order_list");
        HttpUtilNew.execute(new HttpRequest(CommonUrl.I_TAOJIN_POP, params, true, false, false),
                new HttpResponseHandler<TaojinPop>() {
                    @Override
                    public void onSuccess(TaojinPop pop) throws Exception {
                        if (pop == null || TextUtils.isEmpty(pop.pop_id)) {
                            return;
                        }
                        if (pop.contract_pop != null && pop.contract_pop.size() > 0) {
                            view.showContractPop(pop);
                        } else if ("2".equals(pop.pop_id)) {
                            view.showNoticePop(pop);
                        } else {
                            view.showWhitePop(pop);
                        }
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                    }
                });
    }

    @Override
    public void handleContract(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpUtilNew.execute(new HttpRequest(url, new HashMap<String, String>(), true, false, false),
                new HttpResponseHandler<Object>() {
                    @Override
                    public void onSuccess(Object data) throws Exception {
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                    }
                });
    }

    @Override
    public void notifyPopClick(String url, String popId, String btnType) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pop_id", popId);
        params.put("pop_click_btn", btnType);
        HttpUtilNew.execute(new HttpRequest(url, params, true, false, false),
                new HttpResponseHandler<Object>() {
                    @Override
                    public void onSuccess(Object data) throws Exception {
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                    }
                });
    }
}
