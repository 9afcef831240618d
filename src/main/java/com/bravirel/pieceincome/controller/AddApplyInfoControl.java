/*
 * Sends the requests for product, contact, region and address data and for info submissions, and
 * reports each outcome by posting an event. Every public method follows one path: it builds a
 * parameter map, wraps it in an HttpRequest with an endpoint from HttpUrl or CommonUrl, creates a
 * fresh event object, and hands the request to HttpUtilNew.execute with an anonymous
 * HttpResponseHandler. On success the handler sets serverCode to ServerCode.SUCCESS and stores the
 * parsed data before posting. On failure it stores only the server message, so receivers tell the
 * two cases apart by serverCode.
 */
package com.bravirel.pieceincome.controller;

import android.content.Context;

import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import me.garlazo.android.init.net.ServerCode;
import com.bravirel.app.common.resoures.CommonUrl;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.pieceincome.common.BaseController;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.pieceincome.domain.AddressPiece;
import com.bravirel.pieceincome.domain.ApplyRefillInfo;
import com.bravirel.pieceincome.domain.GoldAccountInfo;
import com.bravirel.pieceincome.domain.ProductAddList;
import com.bravirel.pieceincome.domain.Province;
import com.bravirel.pieceincome.domain.ProvinceList;
import com.bravirel.pieceincome.event.ApplyRefillingInfoEvent;
import com.bravirel.pieceincome.event.AreaEvent;
import com.bravirel.pieceincome.event.CityEvent;
import com.bravirel.pieceincome.event.GetAddressEvent;
import com.bravirel.pieceincome.event.GoldBaseinfoUploadEvent;
import com.bravirel.pieceincome.event.PrivinceEvent;
import com.bravirel.pieceincome.event.ProductAddListEvent;
import com.bravirel.pieceincome.event.RefillInfoUploadEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddApplyInfoControl extends BaseController {

	private Context appContext;

	/**
	 * Created eagerly when the class is initialized, so the private constructor runs once and
	 * getInstance never returns null; appContext therefore holds whatever
	 * CommonUtil.getApplication() returns at that first class access.
	 */
	private static AddApplyInfoControl instance = new AddApplyInfoControl();

	private AddApplyInfoControl() {
		appContext = CommonUtil.getApplication();
	}

	public static AddApplyInfoControl getInstance() {
		return instance;
	}


	/**
	 * Sends order_id and product_id to productAddListUrl. The event is created before the call and
	 * captured by the handler, so each invocation reports on its own event object even when
	 * several requests overlap.
	 */
	public void loadProductAddList(String orderId, String productId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id",orderId);
		params.put("product_id",productId);
		HttpRequest httpRequest = new HttpRequest(HttpUrl.productAddListUrl,params, true,false,false);
		final ProductAddListEvent event = new ProductAddListEvent();
		HttpUtilNew.execute(httpRequest, new HttpResponseHandler<ProductAddList>() {
			@Override
			public void onSuccess(ProductAddList data) throws Exception {
				handleProductAddList(data);
			}

			@Override
			protected void onFailure(Rong360AppException exception) {
				// Only serverMsg is filled on failure; serverCode keeps whatever value a new event
				// starts with and data stays unset, which is how listeners know the request
				// failed.
				event.serverMsg = exception.getServerMsg();
				postEvent(event);
			}

			// Reached only from onSuccess; it marks the event successful and attaches the parsed
			// ProductAddList before posting it.
			public void handleProductAddList(ProductAddList data) throws Exception {
				event.serverCode = ServerCode.SUCCESS;
				event.data = data;
				postEvent(event);
			}
		});
	}

	/**
	 * Same parameters and flow as loadProductAddList, but sent to productContactInfoUrl. It posts
	 * the same ProductAddListEvent type, so a listener for that event receives results of both
	 * requests and cannot tell them apart by type.
	 */
	public void loadProductContactInfo(String orderId, String productId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id",orderId);
		params.put("product_id",productId);
		HttpRequest httpRequest = new HttpRequest(HttpUrl.productContactInfoUrl,params, true,false,false);
		final ProductAddListEvent event = new ProductAddListEvent();
		HttpUtilNew.execute(httpRequest, new HttpResponseHandler<ProductAddList>() {
			@Override
			public void onSuccess(ProductAddList data) throws Exception {
				handleProductAddList(data);
			}

			@Override
			protected void onFailure(Rong360AppException exception) {
				event.serverMsg = exception.getServerMsg();
				postEvent(event);
			}

			public void handleProductAddList(ProductAddList data) throws Exception {
				event.serverCode = ServerCode.SUCCESS;
				event.data = data;
				postEvent(event);
			}
		});

	}


	/**
	 * Sends an empty parameter map, so no input is needed for the province list.
	 */
	public void loadProvinceList() {
		HashMap<String,String> params = new HashMap<String,String>();
		HttpRequest httpRequest = new HttpRequest(HttpUrl.provinceUrl, params,true,false,false);
		final PrivinceEvent event = new PrivinceEvent();
		HttpUtilNew.execute(httpRequest, new HttpResponseHandler<ProvinceList>() {

			@Override
			public void onSuccess(ProvinceList data) throws Exception {
				handleProvinceList(data);
			}

			@Override
			protected void onFailure(Rong360AppException exception) {
				event.serverMsg = exception.getServerMsg();
				postEvent(event);
			}

			public void handleProvinceList(ProvinceList data) throws Exception {
				event.serverCode = ServerCode.SUCCESS;
				event.data = data;
				postEvent(event);
			}
		});
	}


	/**
	 * Uses CommonUrl.I_TAOJIN_AREA with the same type and data_code keys as loadAreaList. Only the
	 * event type differs (CityEvent here, AreaEvent there), and that is what lets listeners route
	 * identical response shapes to the right list.
	 */
	public void loadCityList(String type, String code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("data_code", code);
		HttpRequest httpRequest = new HttpRequest(CommonUrl.I_TAOJIN_AREA,params, true,false,false);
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
	 * The same request as loadCityList; only the result is posted as an AreaEvent instead of a
	 * CityEvent.
	 */
	public void loadAreaList(String type, String code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("data_code", code);
		HttpRequest httpRequest = new HttpRequest(CommonUrl.I_TAOJIN_AREA,params, true,false,false);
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
	 * is_back_save is added as "1" only when isIsolRefill is false; for a refill the key is left
	 * out entirely, not sent with another value. Example: uploadGoldBaseInfo(json, "7", false,
	 * "3") sends input, order_id=7, product_id=3 and is_back_save=1, while passing true sends only
	 * the first three.
	 */
	public void uploadGoldBaseInfo(String input, String orderId, boolean isIsolRefill, String productId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("input", input);
		params.put("order_id", orderId);
		params.put("product_id",productId);
		if (!isIsolRefill) {
			params.put("is_back_save", "1");
		}
		HttpRequest httpRequest = new HttpRequest(HttpUrl.productAddSubmitUrl,params, true,false,false);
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
	 * Follows the same parameter rules as uploadGoldBaseInfo, including the conditional
	 * is_back_save, but posts to productContactInfoSubmitUrl. Both methods post
	 * GoldBaseinfoUploadEvent, so listeners get either result on the same event type.
	 */
	public void uploadContactInfo(String input, String orderId, boolean isIsolRefill, String productId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("input", input);
		params.put("order_id", orderId);
		params.put("product_id",productId);
		if (!isIsolRefill) {
			params.put("is_back_save", "1");
		}
		HttpRequest httpRequest = new HttpRequest(HttpUrl.productContactInfoSubmitUrl,params, true,false,false);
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
                // The toast appears only on success and before the event is posted, so it shows
                // whether or not anything handles the event; uploadGoldBaseInfo shows no toast.
                UIUtil.INSTANCE.showToastByType("补充信息成功", 100);
				event.serverCode = ServerCode.SUCCESS;
				event.data = data;
				postEvent(event);
			}
		});
	}

	/**
	 * Reads from productSupplyListUrl and posts ApplyRefillingInfoEvent. The matching submit,
	 * uploadRefillInfo, parses the same ApplyRefillInfo type but posts a different event.
	 */
	public void loadApplyRefillInfo(String orderId, String productId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id",orderId);
		params.put("product_id",productId);
		HttpRequest httpRequest = new HttpRequest(HttpUrl.productSupplyListUrl,params, true,false,false);
		final ApplyRefillingInfoEvent event = new ApplyRefillingInfoEvent();
		HttpUtilNew.execute(httpRequest, new HttpResponseHandler<ApplyRefillInfo>() {
			@Override
			public void onSuccess(ApplyRefillInfo data) throws Exception {
				handleApplyRefillInfo(data);
			}

			@Override
			protected void onFailure(Rong360AppException exception) {
				event.serverMsg = exception.getServerMsg();
				postEvent(event);
			}

			public void handleApplyRefillInfo(ApplyRefillInfo data) throws Exception {
				event.serverCode = ServerCode.SUCCESS;
				event.data = data;
				postEvent(event);
			}
		});

	}

	/**
	 * The parameter names differ from the keys sent: type_code goes out as product_id and details
	 * as input, alongside order_id. Example: uploadRefillInfo("9", "5", json) sends order_id=9,
	 * product_id=5 and input=json to productSupplyListSubmitUrl.
	 */
	public void uploadRefillInfo(String order_id, String type_code, String details) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("order_id", order_id);
		params.put("product_id",type_code);
		params.put("input",details);
		HttpRequest httpRequest = new HttpRequest(HttpUrl.productSupplyListSubmitUrl,params, true,false,false);
		final RefillInfoUploadEvent event = new RefillInfoUploadEvent();
		HttpUtilNew.execute(httpRequest, new HttpResponseHandler<ApplyRefillInfo>() {
			@Override
			public void onSuccess(ApplyRefillInfo data) throws Exception {
				handleApplyRefillInfo(data);
			}

			@Override
			protected void onFailure(Rong360AppException exception) {
				event.serverMsg = exception.getServerMsg();
				postEvent(event);
			}

			public void handleApplyRefillInfo(ApplyRefillInfo data) throws Exception {
                // Shown only after a successful submit and before the event is posted; a failure
                // shows nothing here and is reported only through the event's serverMsg.
                UIUtil.INSTANCE.showToastByType("重填信息成功", 100);
				event.serverCode = ServerCode.SUCCESS;
				event.data = data;
				postEvent(event);
			}
		});
	}

    /**
     * Sends the version stored under the add_version key in SharePManager to creditCityListUrl;
     * showLoading is final so the anonymous handler can capture it.
     */
    public void loadAddressList(final boolean showLoading) {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", SharePManager.getInstance().getString("add_version"));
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
                // showLoading is copied only on success; a failure event keeps its initial value,
                // so it carries the caller's flag only for successful results.
                event.showLoading = showLoading;
                postEvent(event);
            }
        });
    }

}
