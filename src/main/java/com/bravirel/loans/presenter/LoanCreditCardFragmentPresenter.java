package com.bravirel.loans.presenter;

import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.loans.contract.LoanCreditCardFragmentContract;
import com.bravirel.loans.domain.LoanCreditCardData;
import com.bravirel.pieceincome.common.net.HttpUrl;

import java.util.HashMap;

/**
 * Loads the credit-card tab: header limit card and recommended cards; a failure offers a retry.
 */
public class LoanCreditCardFragmentPresenter implements LoanCreditCardFragmentContract.Presenter {
    private final LoanCreditCardFragmentContract.View view;

    public LoanCreditCardFragmentPresenter(LoanCreditCardFragmentContract.View view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        view.showLoadingView("");
        HttpUtilNew.execute(new HttpRequest(HttpUrl.CREDIT_CARD_RECOMMEND, new HashMap<String, String>(), true, false, false),
                new HttpResponseHandler<LoanCreditCardData>() {
                    @Override
                    public void onSuccess(LoanCreditCardData data) throws Exception {
                        view.hideLoadingView();
                        view.showCreditCards(data);
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                        view.hideLoadingView();
                        view.showRetryView();
                    }
                });
    }
}
