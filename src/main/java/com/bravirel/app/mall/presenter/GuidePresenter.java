/*
 * Builds a request to the start endpoint with one parameter, alias_id, filled from
 * CommonUtil.getUUID(), and sends it when load() runs. The anonymous listener is typed on
 * StartData, and onSuccess hands the result to onStartDataLoaded, which is declared inside that
 * same listener.
 */
package com.bravirel.app.mall.presenter;

import android.support.annotation.NonNull;

import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.http.TasksRepository;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.domain.StartData;
import com.bravirel.app.mall.contract.GuideContract;

import java.util.HashMap;

/**
 * Presenter for the guide screen. release() does nothing, so the start-data request is sent only
 * when load() is called.
 */
public class GuidePresenter implements GuideContract.Presenter {
    private final GuideContract.View view;

    public GuidePresenter(@NonNull GuideContract.View view) {
        super();
        this.view = view;
    }

    @Override
    public void release() {

    }

    @Override
    public void load() {
        // A new map is built on every load(), so getUUID() is called again for each request rather
        // than reusing a value from an earlier call.
        HashMap<String, String> mparams = new HashMap<>();
        mparams.put("alias_id", CommonUtil.getUUID());
        // The builder chain must end in createRequest() before request(). Because the listener's
        // type argument is StartData, onSuccess receives a StartData.
        new TasksRepository.Builder().setMurl("https://api.shop.example/app/app/manage/start").setMparams(mparams)
                .createRequest().request(new TasksRepository.AbstractWebRequestListener<StartData>() {
            @Override
            public void onSuccess(StartData startData) {
                onStartDataLoaded(startData);
            }

            @Override
            public void onFailed(Rong360AppException exception) {

            }

            @Override
            public void onLogIdSuccess(String logid) {

            }

            // Declared inside the anonymous listener, so it can only be reached through that
            // listener, here from onSuccess.
            public void onStartDataLoaded(StartData startData) {

            }
        });
    }
}
