/*
 * Loads the order list into the view, repeating the same sequence each time release() is called:
 * show loading, request, hide loading. Unlike the home request, this one is built with
 * setSecLevel(1). On failure the server's message is toasted before the view switches to its
 * failure state. On success showOrders receives the parsed OrderData.
 */
package com.bravirel.app.mall.presenter;

import android.support.annotation.NonNull;

import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.http.TasksRepository;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.domain.OrderData;
import com.bravirel.app.mall.contract.OrderContract;

public class OrderPresenter implements OrderContract.Presenter {
    private final OrderContract.View view;

    public OrderPresenter(@NonNull OrderContract.View view) {
        super();
        this.view = view;
    }

    @Override
    public void release() {
        // Calling release() starts a new order request rather than freeing anything. Each call
        // also shows the loading view again.
        loadOrders();
    }

    private void loadOrders() {
        view.showLoadingView("");
        new TasksRepository.Builder().setMurl("https://api.shop.example/app/orders/app/orderList").setSecLevel(1)
                .createRequest()
                .request(new TasksRepository.AbstractWebRequestListener<OrderData>() {
                    @Override
                    public void onSuccess(OrderData orderData) {
                        onOrderDataLoaded(orderData);
                    }

                    @Override
                    public void onFailed(Rong360AppException exception) {
                        // The message comes from the exception and is passed to the toast as
                        // returned, with no null or empty check in this method.
                        String serverMsg = exception.getServerMsg();
                        UIUtil.INSTANCE.showToast(serverMsg);
                        // The toast is raised first, then the loading view is hidden and the
                        // failure view shown, so the message appears as the view changes state.
                        view.hideLoadingView();
                        view.showLoadFail();
                    }

                    @Override
                    public void onLogIdSuccess(String logid) {

                    }

                    public void onOrderDataLoaded(OrderData orderData) {
                        view.hideLoadingView();
                        view.showOrders(orderData);
                    }
                });
    }
}
