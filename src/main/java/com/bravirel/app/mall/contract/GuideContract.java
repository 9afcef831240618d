/*
 * Declares a View and Presenter pair on the shared base contract; the presenter adds a single
 * load() call.
 */
package com.bravirel.app.mall.contract;

import com.bravirel.app.common.mvpbase.IVPBaseContract;

public class GuideContract implements IVPBaseContract {
    public interface View extends IVPBaseContract.IActivityView<Presenter> {
    }


    public interface Presenter extends IVPBaseContract.IPresenter {
        void load();
    }
}
