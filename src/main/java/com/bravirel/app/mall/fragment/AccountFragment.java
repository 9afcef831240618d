/*
 * Shows the account page: a header whose login and logout actions are handled here, and a settings
 * list whose content entry opens a web page. logout2 posts a request behind a progress dialog. On
 * success it clears stored user preferences, logs the account out and asks the host to rebuild its
 * fragments. Calls into the host happen only after a MainTabActivity type check, so any other host
 * skips them. refresh lets the host update the header once the view exists.
 */
package com.bravirel.app.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.android.log.RLog;
import com.bravirel.app.R;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.base.BaseFragment;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.mall.activity.MainTabActivity;
import com.bravirel.app.mall.view.AccountHeader;
import com.bravirel.app.mall.view.SettingLayout;
import com.bravirel.app.resoures.Rong360Url;

public class AccountFragment extends BaseFragment {

    private AccountHeader header;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page start is logged in onCreate, so it fires once per fragment instance and not
        // each time the view is rebuilt.
        RLog.d("shopping_own_na","page_start");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.mall_fragment_mine,container,false);
        bindViews(view);
        return  view;
    }

    private void bindViews(View view) {
        header = (AccountHeader) view.findViewById(R.id.account_header_layout);
        // Login opens the login screen from the host activity. Logout here only asks a
        // MainTabActivity host to rebuild its button list and clears no stored state itself.
        header.setAccountCallback(new AccountHeader.AccountCallback() {
            @Override
            public void onLoginClick() {
                LoginActivity.invoke(getActivity(),100);
            }

            @Override
            public void onLogoutClick() {
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof MainTabActivity) {
                    ( (MainTabActivity) activity).refreshButtonList();
                }
            }
        });

        // The settings list reports content clicks back here, and each one opens a fixed web page
        // with an empty third argument.
        SettingLayout layout = (SettingLayout) view.findViewById(R.id.setting_layout);
        layout.setOnAccountContentListener(new SettingLayout.OnAccountContentListener() {
            @Override
            public void onContentClick() {
                WebViewActivity.invoke(getActivity(),"https://mall.example/assets/page/qa/qa.html" ,"");
            }
        });
    }

    public void logout2() {
        showProgressDialog("");
        // The progress dialog shown above stays up until onSuccess or onFailure dismisses it.
        HttpRequest req = new HttpRequest(Rong360Url.n, null, true, false, false);
        req.setSecLevel(1);
        HttpUtilNew.execute(req, new HttpResponseHandler<String>() {
            @Override
            public void onSuccess(final String result) throws Exception {
                onLogoutSuccess(result);
            }

            public void onLogoutSuccess(String result)
                    throws Exception {
                // The dialog closes first. Then the user preferences are cleared before AccountManager
                // logout, and the host rebuilds its fragments last. The fragment may be detached
                // when the response arrives, so getActivity() is checked.
                dismissProgressDialog();
                SharePManager.userPreferences().clear();
                AccountManager.getInstance().logout();


                if(getActivity() != null && getActivity() instanceof MainTabActivity){
                    ((MainTabActivity)getActivity()).refreshFragments();
                }
            }

            // A failed request only closes the dialog, and the stored preferences and logged-in
            // account are left as they were.
            @Override
            protected void onFailure(Rong360AppException e) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * header is assigned in bindViews, so a call before onCreateView does nothing.
     */
    public void refresh(){
        if(header!=null){
            header.refreshState();
        }
    }
    public static AccountFragment newInstance(){
        return new AccountFragment();
    }
}
