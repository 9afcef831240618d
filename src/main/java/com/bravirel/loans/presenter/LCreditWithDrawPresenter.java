package com.bravirel.loans.presenter;

import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.loans.contract.LCreditWithDrawContract;
import com.bravirel.loans.domain.CreditTaojinProductItem;
import com.bravirel.loans.domain.RecommendCreditProduct;
import com.bravirel.pieceincome.common.net.HttpUrl;

import java.util.HashMap;

public class LCreditWithDrawPresenter {
    private final LCreditWithDrawContract.View view;

    public LCreditWithDrawPresenter(LCreditWithDrawContract.View view) {
        this.view = view;
    }

    public void requestProductItem(String applyFrom) {
        HashMap<String, String> params = new HashMap<>();
        params.put("apply_from", applyFrom);
        HttpUtilNew.execute(new HttpRequest(HttpUrl.CREDIT_WITHDRAW_PRODUCT, params, true, false, false),
                new HttpResponseHandler<CreditTaojinProductItem>() {
                    @Override
                    public void onSuccess(CreditTaojinProductItem data) throws Exception {
                        view.onProductItemLoaded(data);
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                        view.onProductItemLoaded(null);
                    }
                });
    }

    public void requestRecommendCards(String applyFrom) {
        HashMap<String, String> params = new HashMap<>();
        params.put("apply_from", applyFrom);
        HttpUtilNew.execute(new HttpRequest(HttpUrl.CREDIT_RECOMMEND_CARDS, params, true, false, false),
                new HttpResponseHandler<RecommendCreditProduct>() {
                    @Override
                    public void onSuccess(RecommendCreditProduct data) throws Exception {
                        view.onRecommendLoaded(data);
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                    }
                });
    }
}
