/*
 * Requests form, region and address data and submits basic info, reporting each result as an
 * event. Each method builds a parameter map and sends it through HttpUtilNew.execute, then fills a
 * fresh event: on success serverCode becomes ServerCode.SUCCESS and the parsed data is attached,
 * and on failure only serverMsg is set. For city, area, address and upload results it posts the
 * same event types as AddApplyInfoControl, so listeners of those events can receive results from
 * either controller.
 */
package com.bravirel.pieceincome.controller;

import android.text.TextUtils;

import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import me.garlazo.android.init.net.ServerCode;
import com.bravirel.app.common.resoures.CommonUrl;
import com.bravirel.pieceincome.common.BaseController;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.pieceincome.common.net.PieceIncomeHttpRequest;
import com.bravirel.pieceincome.domain.AddressPiece;
import com.bravirel.pieceincome.domain.GoldAccountInfo;
import com.bravirel.pieceincome.domain.GoudCloudBaseInfoData;
import com.bravirel.pieceincome.domain.Province;
import com.bravirel.pieceincome.event.AreaEvent;
import com.bravirel.pieceincome.event.CityEvent;
import com.bravirel.pieceincome.event.GetAddressEvent;
import com.bravirel.pieceincome.event.GoldBaseInfoEvent;
import com.bravirel.pieceincome.event.GoldBaseinfoUploadEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasicInfoDataController extends BaseController {

	/**
	 * Built when the class is initialized; the class has no other state, so the shared instance
	 * carries nothing from one call to the next.
	 */
	private static BasicInfoDataController instance = new BasicInfoDataController();

	private BasicInfoDataController() {
	}

	public static BasicInfoDataController getInstance() {
		return instance;
	}

    /**
     * Each of the four arguments is added only when TextUtils.isEmpty reports it non-empty, so
     * both null and "" leave the key out. The keys differ from the argument names: fromCode goes
     * as apply_from, before_order_id as userid_card_num and firstApply as can_modify. Example:
     * loadBasicInfo("a", null, "", "1") sends only apply_from=a and can_modify=1 to
     * CommonUrl.I_TAOJIN_APPLY.
     */
    public void loadBasicInfo(String fromCode, String before_order_id, String productId, String firstApply) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(fromCode)) {
            params.put("apply_from", fromCode);
        }
        if (!TextUtils.isEmpty(before_order_id)) {
            params.put("userid_card_num", before_order_id);
        }
        if(!TextUtils.isEmpty(productId)){
            params.put("product_id",productId);
        }
        if(!TextUtils.isEmpty(firstApply)){
            params.put("can_modify",firstApply);
        }
        HttpRequest httpRequest = new HttpRequest(CommonUrl.I_TAOJIN_APPLY, params, true, false, false);
        final GoldBaseInfoEvent event = new GoldBaseInfoEvent();
        HttpUtilNew.execute(httpRequest, new HttpResponseHandler<GoudCloudBaseInfoData>() {
            @Override
            public void onSuccess(GoudCloudBaseInfoData data) throws Exception {
                handleBasicInfo(data);
            }

            @Override
            protected void onFailure(Rong360AppException exception) {
                event.serverMsg = exception.getServerMsg();
                postEvent(event);
            }

            // Reached only from onSuccess, so a failed event never gets data or the SUCCESS code.
            public void handleBasicInfo(GoudCloudBaseInfoData data) throws Exception {
                event.serverCode = ServerCode.SUCCESS;
                event.data = data;
                postEvent(event);
            }
        });
    }

    /**
     * Sends the same type and data_code keys as AddApplyInfoControl.loadCityList, but to
     * HttpUrl.areaUrl instead of CommonUrl.I_TAOJIN_AREA, and still posts the same CityEvent type.
     */
    public void loadCityList(String type, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("data_code", code);
        HttpRequest httpRequest = new HttpRequest(HttpUrl.areaUrl, params, true, false, false);
        final CityEvent event = new CityEvent();
        HttpUtilNew.execute(httpRequest, new HttpResponseHandler<List<Province>>() {
            @Override
            public void onSuccess(List<Province> data) throws Exception {
                handleCityList(data);
            }

            @Override
            protected void onFailure(Rong360AppException exception) {
                event.serverMsg = exception.getServerMsg();
                postEvent(event);
            }

            public void handleCityList(List<Province> data) throws Exception {
                event.serverCode = ServerCode.SUCCESS;
                event.data = data;
                postEvent(event);
            }
        });
    }

    /**
     * The same request as loadCityList in this class; the result is posted as an AreaEvent so
     * listeners can keep the two lists apart.
     */
    public void loadAreaList(String type, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("data_code", code);
        HttpRequest httpRequest = new HttpRequest(HttpUrl.areaUrl, params, true, false, false);
        final AreaEvent event = new AreaEvent();
        HttpUtilNew.execute(httpRequest, new HttpResponseHandler<List<Province>>() {
            @Override
            public void onSuccess(List<Province> data) throws Exception {
                handleAreaList(data);
            }

            @Override
            protected void onFailure(Rong360AppException exception) {
                event.serverMsg = exception.getServerMsg();
                postEvent(event);
            }

            public void handleAreaList(List<Province> data) throws Exception {
                event.serverCode = ServerCode.SUCCESS;
                event.data = data;
                postEvent(event);
            }
        });
    }

    /**
     * Sends only input, through PieceIncomeHttpRequest rather than the plain HttpRequest the other
     * methods use, to CommonUrl.I_TAOJIN_UPLOAD_INFO. The result arrives as a
     * GoldBaseinfoUploadEvent, the type that AddApplyInfoControl's two upload methods also post.
     */
    public void uploadBaseInfo(String input) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("input", input);
        PieceIncomeHttpRequest httpRequest = new PieceIncomeHttpRequest(CommonUrl.I_TAOJIN_UPLOAD_INFO, params, true);
        final GoldBaseinfoUploadEvent event = new GoldBaseinfoUploadEvent();
        HttpUtilNew.execute(httpRequest, new HttpResponseHandler<GoldAccountInfo>() {
            @Override
            public void onSuccess(GoldAccountInfo data) throws Exception {
                handleGoldAccountInfo(data);
            }

            @Override
            protected void onFailure(Rong360AppException exception) {
                event.serverMsg = exception.getServerMsg();
                postEvent(event);
            }

            public void handleGoldAccountInfo(GoldAccountInfo data) throws Exception {
                event.serverCode = ServerCode.SUCCESS;
                event.data = data;
                postEvent(event);
            }
        });
    }

    /**
     * As in the other controller, showLoading reaches the event only on success; a failure posts
     * the event with only serverMsg set.
     */
    public void loadAddressList(final boolean showLoading) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", SharePManager.getInstance().getString(""));
        HttpRequest httpRequest = new HttpRequest(HttpUrl.creditCityListUrl, params, true, false, false);
        final GetAddressEvent event = new GetAddressEvent();
        HttpUtilNew.execute(httpRequest, new HttpResponseHandler<AddressPiece>() {
            @Override
            public void onSuccess(AddressPiece data) throws Exception {
                handleAddressPiece(data);
            }

            @Override
            protected void onFailure(Rong360AppException exception) {
                event.serverMsg = exception.getServerMsg();
                postEvent(event);
            }

            public void handleAddressPiece(AddressPiece data) throws Exception {
                event.serverCode = ServerCode.SUCCESS;
                event.data = data;
                event.showLoading = showLoading;
                postEvent(event);
            }
        });
    }

}
