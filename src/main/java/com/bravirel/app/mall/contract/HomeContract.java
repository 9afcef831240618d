package com.bravirel.app.mall.contract;

import com.bravirel.app.common.mvpbase.IVPBaseContract;
import com.bravirel.app.domain.HomeData;

public class HomeContract implements IVPBaseContract {
    public interface View extends IVPBaseContract.IActivityView<Presenter> {
        void showHomeData(HomeData data);

        void showLoadFail();
    }

    public interface Presenter extends IVPBaseContract.IPresenter {
    }
}
