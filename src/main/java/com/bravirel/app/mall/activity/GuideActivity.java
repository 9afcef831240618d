/*
 * Acts as a start-up screen that hands off at once. It stores the launch intent's data URI in
 * H5OpenAppUtils, creates a GuidePresenter and calls load, starts WorkService with the splash-info
 * action, then opens MainTabActivity and finishes itself.
 */
package com.bravirel.app.mall.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.mall.contract.GuideContract;
import com.bravirel.app.mall.presenter.GuidePresenter;
import com.bravirel.app.service.WorkService;
import com.bravirel.app.util.H5OpenAppUtils;
import com.bravirel.srouter.annotation.SRouter;

@SRouter
public class GuideActivity extends BaseActivity implements GuideContract.View {

    private GuideContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        H5OpenAppUtils.setUri(getIntent().getData());
        initPresenter();
        // Fetches the splash info and its image once per start (WorkService stops itself).
        startService(new Intent(this, WorkService.class).setAction("action.get_splash_info"));
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the main tabs does not
        // return here.
        finish();
    }

    private void initPresenter() {
        presenter = new GuidePresenter(this);
        presenter.load();
    }
}
