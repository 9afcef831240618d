/*
 * Declares MVP contracts: views toggle a loading indicator, data views also receive a typed
 * result, presenters can be released.
 */
package com.bravirel.app.common.mvpbase;

public interface IVPBaseContract {

    public interface IActivityView<T> {

        void showLoadingView(String msg);

        void hideLoadingView();
    }

    interface IPresenter {

        void release();

    }

    interface IBaseView<T> extends IActivityView {

         void showData(T data);

    }


}
