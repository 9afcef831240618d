package com.bravirel.loans.presenter;

import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.loans.contract.LoanMainBankFragmentContract;
import com.bravirel.loans.domain.NewProductList282;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.loans.domain.productlist.NewProductList;
import com.bravirel.loans.domain.productlist.OtherProductList;
import com.bravirel.pieceincome.common.net.HttpUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Bank-loan list: the first page with the menu and header data, further pages, other lenders'
 * products and quick-loan recommendations. A failed first or further page shows the load error;
 * the side lists fail quietly.
 */
public class LoanMainBankFragmentPresenter implements LoanMainBankFragmentContract.Presenter {
    private final LoanMainBankFragmentContract.View view;

    public LoanMainBankFragmentPresenter(LoanMainBankFragmentContract.View view) {
        this.view = view;
    }

    @Override
    public void loadMainData(Map<String, String> params) {
        HttpUtilNew.execute(new HttpRequest(HttpUrl.BANK_MAIN_DATA, new HashMap<>(params), true, false, false),
                new HttpResponseHandler<NewProductList282>() {
                    @Override
                    public void onSuccess(NewProductList282 data) throws Exception {
                        view.showMainData(data);
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                        view.hideLoadingView();
                        view.showLoadError();
                    }
                });
    }

    @Override
    public void loadProductList(Map<String, String> params) {
        HttpUtilNew.execute(new HttpRequest(HttpUrl.PRODUCT_LIST, new HashMap<>(params), true, false, false),
                new HttpResponseHandler<NewProductList>() {
                    @Override
                    public void onSuccess(NewProductList data) throws Exception {
                        view.showProductList(data);
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                        view.hideLoadingView();
                        view.showLoadError();
                    }
                });
    }

    @Override
    public void loadOtherProducts() {
        HttpUtilNew.execute(new HttpRequest(HttpUrl.OTHER_PRODUCT_LIST, new HashMap<String, String>(), true, false, false),
                new HttpResponseHandler<OtherProductList>() {
                    @Override
                    public void onSuccess(OtherProductList data) throws Exception {
                        view.showOtherProducts(data);
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                    }
                });
    }

    @Override
    public void loadRecommendProducts() {
        HttpUtilNew.execute(new HttpRequest(HttpUrl.FAST_LOAN_PRODUCT_LIST, new HashMap<String, String>(), true, false, false),
                new HttpResponseHandler<FastLoanProductList>() {
                    @Override
                    public void onSuccess(FastLoanProductList data) throws Exception {
                        view.showRecommendProducts(data);
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                    }
                });
    }
}
