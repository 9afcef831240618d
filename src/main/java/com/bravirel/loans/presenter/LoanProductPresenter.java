package com.bravirel.loans.presenter;

import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.loans.contract.LoanProductContract;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.pieceincome.common.net.HttpUrl;

import java.util.HashMap;

public class LoanProductPresenter implements LoanProductContract.Presenter {
    private final LoanProductContract.View view;

    public LoanProductPresenter(LoanProductContract.View view) {
        this.view = view;
    }

    @Override
    public void requestFastLoanList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("apply_from", "loan_list");
        HttpUtilNew.execute(new HttpRequest(HttpUrl.FAST_LOAN_PRODUCT_LIST, params, true, false, false),
                new HttpResponseHandler<FastLoanProductList>() {
                    @Override
                    public void onSuccess(FastLoanProductList data) throws Exception {
                        view.showFastLoanList(data);
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                    }
                });
    }
}
