/*
 * Shows the order tab: the order list for a logged-in account, or an empty-state view that offers
 * login or a way back to the home tab. updateView picks between them when the view is created and
 * whenever the host calls refreshData. An OrderPresenter created in onCreate answers through
 * showOrders or showLoadFail. The empty view uses state 1 for a logged-out account and state 2 for
 * an account with no orders. Both order clicks and detail clicks open their URL in a web page.
 */
package com.bravirel.app.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.android.log.RLog;
import com.bravirel.app.R;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.base.BaseFragment;
import com.bravirel.app.domain.OrderData;
import com.bravirel.app.mall.activity.MainTabActivity;
import com.bravirel.app.mall.contract.OrderContract;
import com.bravirel.app.mall.presenter.OrderPresenter;
import com.bravirel.app.mall.view.OrderEmptyView;
import com.bravirel.app.mall.view.OrderListLayout;
import com.bravirel.app.mall.view.TitleBarLayout;

public class OrderFragment extends BaseFragment implements OrderContract.View {

    private OrderContract.Presenter presenter;

    private View rootView;

    private TitleBarLayout titleBar;

    private OrderListLayout orderList;

    private OrderEmptyView emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new OrderPresenter(this);
        RLog.d("shopping_orderlist_na","page_start");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mall_fragment_order,container,false);
        initViews(rootView);
        // Must follow initViews, because updateView reads emptyView and orderList.
        updateView();
        return rootView;
    }

    private void initViews(View rootView) {
        titleBar = (TitleBarLayout) rootView.findViewById(R.id.title_bar);
        titleBar.setTitle("订单");

        orderList = (OrderListLayout) rootView.findViewById(R.id.order_list);
        emptyView = (OrderEmptyView) rootView.findViewById(R.id.order_empty_layout);

        // The empty view's buttons send the user to login or open MainTabActivity with the show
        // type home.
        emptyView.setCallback(new OrderEmptyView.OrderEmptyCallback() {
            @Override
            public void onLoginClick() {
                LoginActivity.invoke(getActivity(),100);
            }

            @Override
            public void onGoHomeClick() {
                MainTabActivity.startWithShowType(getContext(), "home");
            }
        });


        orderList.setOrderLayoutCallback(new OrderListLayout.OrderLayoutCallback() {
            @Override
            public void onOrderClick(String url) {
                WebViewActivity.invoke(getContext(),url,"");
            }

            @Override
            public void onOrderDetailClick(String url) {
                WebViewActivity.invoke(getContext(),url,"");
            }
        });
    }

    private void updateView(){
        // When logged in, the empty view is hidden and the presenter is called, and the list keeps
        // its current visibility until showOrders decides. When logged out, only the login prompt
        // is shown.
        if(AccountManager.getInstance().isLogined()){
            emptyView.setVisibility(View.GONE);
            presenter.release();
        }else {
            orderList.setVisibility(View.GONE);
            // 1: not logged in
            emptyView.showState(1);
        }
    }

    public void refreshData(){
        // updateView needs emptyView and orderList, which exist only after onCreateView; a
        // fragment restored before its views are made loads there instead.
        if(rootView!=null){
            updateView();
        }
    }

    public static OrderFragment newInstance(){
        return new OrderFragment();
    }

    @Override
    public void showOrders(OrderData data) {
        // A null result changes nothing, so the screen keeps whatever state it had before the
        // response.
        if(data!=null){
            if(data.order_list==null||data.order_list.size()==0){
                orderList.setVisibility(View.GONE);
                // 2: no orders
                emptyView.showState(2);
            }else {
                emptyView.setVisibility(View.GONE);
                // The list is made visible explicitly because an earlier logged-out pass or an
                // empty result may have hidden it.
                orderList.setVisibility(View.VISIBLE);
                orderList.bindData(data);
            }
        }
    }

    @Override
    public void showLoadFail() {
        // A logged-out account gets the login prompt rather than a retry view. A logged-in failure
        // gets a retry view, and clicking it calls the presenter again.
        if(!AccountManager.getInstance().isLogined()){
            orderList.setVisibility(View.GONE);
            emptyView.showState(1);
        }else {
            showLoadFailView(rootView, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(presenter!=null){
                        presenter.release();
                    }
                }
            });
        }
    }

    @Override
    public void showLoadingView(String msg) {
        // These overlays are drawn on rootView, so they assume onCreateView has already run.
        showLoadingView(rootView,msg);
    }

    @Override
    public void hideLoadingView() {
        hideLoadingView(rootView);
    }
}
