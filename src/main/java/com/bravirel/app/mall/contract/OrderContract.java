package com.bravirel.app.mall.contract;

import com.bravirel.app.common.mvpbase.IVPBaseContract;
import com.bravirel.app.domain.OrderData;

public class OrderContract implements IVPBaseContract {
    public interface View extends IVPBaseContract.IActivityView<Presenter> {
        void showOrders(OrderData data);

        void showLoadFail();
    }

    public interface Presenter extends IVPBaseContract.IPresenter {
    }
}
