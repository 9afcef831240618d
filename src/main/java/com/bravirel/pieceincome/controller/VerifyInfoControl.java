package com.bravirel.pieceincome.controller;

import android.text.TextUtils;

import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.pieceincome.common.BaseController;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.pieceincome.domain.GoldApplyVerifyInfo;
import com.bravirel.pieceincome.domain.GoldOrderBooking;
import com.bravirel.pieceincome.domain.GoldOrderStatus;
import com.bravirel.pieceincome.event.CheckTaojinApplyEvent;
import com.bravirel.pieceincome.event.GoldApplyAddNotifyEvent;
import com.bravirel.pieceincome.event.GoldApplyVerifyEvent;
import com.bravirel.pieceincome.event.GoldOrderBookingEvent;
import com.bravirel.pieceincome.event.GoldOrderStatusEvent;
import com.bravirel.pieceincome.event.VerifyEvent;

import java.util.HashMap;
import java.util.Map;

import me.garlazo.android.init.net.ServerCode;

/**
 * Requests of the product verify page; each result is posted as an event.
 */
public class VerifyInfoControl extends BaseController {

    private static VerifyInfoControl instance = new VerifyInfoControl();

    private VerifyInfoControl() {
    }

    public static VerifyInfoControl getInstance() {
        return instance;
    }

    public void loadVerifyInfo(String productId, String applyFrom, String orderId, String loanQuota, String loanTerm) {
        Map<String, String> params = productParams(productId, applyFrom, orderId, loanQuota, loanTerm);
        send(HttpUrl.productApplyInfoUrl, params, new GoldApplyVerifyEvent(), GoldApplyVerifyInfo.class);
    }

    public void checkVerifyApply(String productId, String applyFrom, String orderId, String loanQuota, String loanTerm,
                                 String wdname, boolean showLoading) {
        Map<String, String> params = productParams(productId, applyFrom, orderId, loanQuota, loanTerm);
        params.put("wdname", wdname);
        send(HttpUrl.productApplyInfoItemClickUrl, params, new CheckTaojinApplyEvent(), Object.class);
    }

    public void bookProduct(String productId) {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        send(HttpUrl.bookingUrl, params, new GoldOrderBookingEvent(), GoldOrderBooking.class);
    }

    public void submitOrder(String orderId, String productId) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("product_id", productId);
        send(HttpUrl.productAddNotifyUrl, params, new GoldApplyAddNotifyEvent(), GoldApplyVerifyInfo.class);
    }

    public void queryOrderStatus(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        send(HttpUrl.productOrderStatusUrl, params, new GoldOrderStatusEvent(), GoldOrderStatus.class);
    }

    private Map<String, String> productParams(String productId, String applyFrom, String orderId, String loanQuota, String loanTerm) {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        if (!TextUtils.isEmpty(applyFrom)) {
            params.put("apply_from", applyFrom);
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("order_id", orderId);
        }
        if (!TextUtils.isEmpty(loanQuota)) {
            params.put("loan_quota", loanQuota);
        }
        if (!TextUtils.isEmpty(loanTerm)) {
            params.put("loan_term", loanTerm);
        }
        return params;
    }

    private <T> void send(String url, Map<String, String> params, final VerifyEvent<T> event, Class<T> type) {
        HttpUtilNew.execute(new HttpRequest(url, params, true, false, false), new HttpResponseHandler<T>(type) {
            @Override
            public void onSuccess(T data) throws Exception {
                event.code = ServerCode.SUCCESS;
                event.data = data;
                postEvent(event);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                event.code = e.getCode();
                event.msg = e.getServerMsg();
                postEvent(event);
            }
        });
    }
}
