/*
 * Builds the shop home screen: a header, a category grid and a goods list inside a scroll view,
 * under a title bar, all filled from one HomeData result. A HomePresenter created in onCreate
 * drives the screen through the View contract with showLoadingView, hideLoadingView, showHomeData
 * or showLoadFail. Clicks lead to a web page, the login screen or city selection. Scrolling feeds
 * the title bar a fraction of a fixed distance. setCity and refreshData let the host change the
 * city label and call the presenter, and each is guarded for calls made before the views or the
 * presenter exist.
 */
package com.bravirel.app.mall.fragment;

import android.content.Intent;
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
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.domain.HomeData;
import com.bravirel.app.mall.activity.SelectCityActivity;
import com.bravirel.app.mall.contract.HomeContract;
import com.bravirel.app.mall.presenter.HomePresenter;
import com.bravirel.app.mall.view.HomeGoodsList;
import com.bravirel.app.mall.view.HomeGridBar;
import com.bravirel.app.mall.view.HomeHeader;
import com.bravirel.app.mall.view.ObservableNestedScrollView;
import com.bravirel.app.mall.view.TitleBarLayout;

import java.util.HashMap;

public class HomeFragment extends BaseFragment implements HomeContract.View {

    private HomeContract.Presenter presenter;

    private View rootView;

    private HomeHeader header;

    private HomeGridBar gridBar;

    private HomeGoodsList goodsList;

    private TitleBarLayout titleBar;

    private ObservableNestedScrollView scrollView;

    /**
     * Scroll distance in pixels at which the title bar's fraction reaches 1, set from 150dp in
     * initViews so it scales with screen density.
     */
    private float scrollThreshold;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new HomePresenter(this);
        RLog.d("shopping_homepage_na","page_start");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mall_fragment_home,container,false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        scrollThreshold = UIUtil.INSTANCE.DipToPixels(150.0F);

        header = (HomeHeader) rootView.findViewById(R.id.layout_home_header);
        gridBar = (HomeGridBar) rootView.findViewById(R.id.layout_home_bar);
        goodsList = (HomeGoodsList) rootView.findViewById(R.id.layout_home_good_list);
        titleBar = (TitleBarLayout) rootView.findViewById(R.id.title_bar);
        scrollView = (ObservableNestedScrollView) rootView.findViewById(R.id.scroll_view);

        titleBar.setTitle("爱来分期");
        titleBar.setLeftTitle("定位中");
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SelectCityActivity.class);
                // Because it is started through the host activity, the city result goes to the
                // activity's onActivityResult under request code 1000, not to this fragment's.
                getActivity().startActivityForResult(intent,1000);
            }
        });
        titleBar.setLeftIcons(R.drawable.mall_icon_location_red,R.drawable.mall_icon_location_gray);
        header.setCallback(new HomeHeader.HomeHeaderCallback() {
            @Override
            public void onButtonClick(String url){
                // Header buttons open their URL only for a logged-in account and send anyone else
                // to login instead, and the click is logged only on the logged-in path.
                if(AccountManager.getInstance().isLogined()){
                    RLog.d("shopping_homepage_na","click_limit");
                    WebViewActivity.invoke(getContext(),url,"");
                }else {
                    LoginActivity.invoke(getActivity(),100);
                }
            }
        });

        gridBar.setCallback(new HomeGridBar.HomeGridCallback() {
            @Override
            public void onCategoryClick(String url, int type) {
                // The category type is logged as a string under the key type along with the click
                // event.
                HashMap<String,String> map = new HashMap<>();
                map.put("type",""+type);
                RLog.d("shopping_homepage_na","click_box",map);
                WebViewActivity.invoke(getContext(),url,"");
            }
        });

        scrollView.setScrollViewListener(new ObservableNestedScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableNestedScrollView scrollView, int x, int y, int oldX, int oldY) {
                // fraction of the threshold scrolled, capped at 1
                float weight = y/scrollThreshold;
                // Example: at density 2 the threshold is 300px, so y=150 gives 0.5, while y=450
                // gives 1.5, which is capped to 1; any scroll past the threshold keeps the
                // fraction at 1.
                if(weight>1){
                    weight = 1;
                }
                titleBar.updateScrollFraction(weight);
            }
        });

        goodsList.setCallback(new HomeGoodsList.GoodsCallback() {
            @Override
            public void onGoodsClick(String url) {
                RLog.d("shopping_homepage_na","click_goods_homepage_na");
                WebViewActivity.invoke(getContext(),url,"");
            }
        });
    }


    public static HomeFragment newInstance(){
        return new HomeFragment();
    }

    /**
     * Before onCreateView titleBar is null and the city is dropped, so the view is built with its
     * initial label.
     */
    public void setCity(String city){
        if(titleBar!=null){
            titleBar.setLeftTitle(city);
        }
    }
    public void refreshData(){
        if(presenter!=null){
            presenter.release();
        }
    }

    @Override
    public void showHomeData(HomeData data) {
        // All three sections bind from the same HomeData, with no null check here.
        header.bindData(data);
        gridBar.bindData(data);
        goodsList.bindData(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with pauseWave in onPause, so the header's wave runs only while the fragment is
        // resumed.
        header.resumeWave();
    }

    @Override
    public void onPause() {
        super.onPause();
        header.pauseWave();
    }

    @Override
    public void showLoadFail() {
        // The three content sections are hidden so that only the failure view shows over the root;
        // clicking it calls the presenter again.
        header.setVisibility(View.GONE);
        gridBar.setVisibility(View.GONE);
        goodsList.setVisibility(View.GONE);
        showLoadFailView(rootView, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter!=null){
                    presenter.release();
                }
            }
        });
    }

    @Override
    public void showLoadingView(String msg) {
        // Delegates to the base-class overload that takes the root view, so this needs
        // onCreateView to have run.
        showLoadingView(rootView,msg);
    }

    @Override
    public void hideLoadingView() {
        hideLoadingView(rootView);
    }
}
