/*
 * Fetches home page data from the goods index endpoint and drives the view through a load cycle.
 * The loading view is shown before the request and hidden in both outcomes. It is then followed by
 * either showHomeData on success or showLoadFail on failure. No parameters are sent, and the one
 * view given to the constructor is used for every call.
 */
package com.bravirel.app.mall.presenter;

import android.support.annotation.NonNull;

import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.http.TasksRepository;
import com.bravirel.app.domain.HomeData;
import com.bravirel.app.mall.contract.HomeContract;

/**
 * Loads the home page on every release() call. Each call sends a fresh request and shows the loading
 * view again.
 */
public class HomePresenter implements HomeContract.Presenter {
    private final HomeContract.View view;

    public HomePresenter(@NonNull HomeContract.View view) {
        super();
        this.view = view;
    }

    @Override
    public void release() {
        loadHomeData();
    }

    private void loadHomeData() {
        // Paired with the hideLoadingView calls in both onFailed and onHomeDataLoaded, so the
        // loading view is hidden whichever callback fires. The empty string passes no message
        // text.
        view.showLoadingView("");
        new TasksRepository.Builder().setMurl("https://api.shop.example/app/goods/app/index").createRequest()
                .request(new TasksRepository.AbstractWebRequestListener<HomeData>() {
            @Override
            public void onSuccess(HomeData homeData) {
               onHomeDataLoaded(homeData);
            }

            @Override
            public void onFailed(Rong360AppException exception) {
                // The loading view is hidden before the failure view is shown. Nothing from the
                // exception reaches the view.
                view.hideLoadingView();
                view.showLoadFail();
            }

            @Override
            public void onLogIdSuccess(String logid) {

            }

            public void onHomeDataLoaded(HomeData homeData) {
                view.hideLoadingView();
                view.showHomeData(homeData);
            }
        });
    }
}
