/*
 * Supplies the parameters that go with requests: device and app details, city, channel and an
 * abclass value, plus user id and ticket for logged-in calls. getCommonParams also pushes city and
 * channel to the APM utility, so each call refreshes them there. getEndata builds a helper, merges
 * the user params when logged in, and encodes the result with the inherited encoder, choosing the
 * encoding mode from the login flag.
 */
package com.bravirel.app.common.http;

import android.os.Build;
import android.text.TextUtils;

import com.bravirel.apm.util.ApmCommonUtil;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestHelper extends RequestBaseHelper {
	/**
	 * Read once when the class loads; getCommonParams re-reads it while it is null or empty, so a
	 * value stored later is picked up then.
	 */
	public static String abClass = SharePManager.getInstance().getString("abclass");
    @Override
    protected Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sys_version", Build.VERSION.RELEASE);
        params.put("device_id", CommonUtil.getUUID());
        params.put("device_model", Build.MODEL);
        params.put("platform", "android");
        params.put("nettype", CommonUtil.getMobileTypeNetwork());
        params.put("app_version", CommonUtil.getVersionName());
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        params.put("android_id", CommonUtil.getAndroidId());
        params.put("imei", CommonUtil.getDeviceId());
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        params.put("appid", "16");
        params.put("app_name", "JPMALL");
        // This is the raw account id and may be empty; getUserParams substitutes 0 for an empty
        // id.
        params.put("uid", AccountManager.getInstance().getUserid());
        params.put("push_provider", "getui");
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        String cityId = SharePManager.getInstance().getString("selectcityid");
        params.put("city_id", cityId);
        params.put("api_version", "2.3.4");
        params.put("channel", CommonUtil.getCustomChannelInfo());
        params.put("isol_apply_from", "inside_JPMALL");

        ApmCommonUtil.setCityId(cityId);
        ApmCommonUtil.setChannel(CommonUtil.getCustomChannelInfo());
		// re-read from preferences when the cached value is empty
		if (abClass == null || (abClass!=null && abClass.equals(""))){
			abClass = SharePManager.getInstance().getString("abclass");
		}
		params.put("abclass", abClass);
		// The debug flag is added only when isDebugMode returns true and the debug_param
		// preference is set.
		if(CommonUtil.isDebugMode() && SharePManager.getInstance().getBoolean("debug_param")){
			params.put("debug","1");
		}
        return params;
    }

    /** Encoded request params for web pages (the "endata" cookie / post field). */
    public static String getEndata(boolean isLogined) {
        RequestHelper helper = new RequestHelper();
        Map<String, String> params = helper.getRequestParams();
        if (isLogined) {
            // putAll overwrites any same-named keys already present, such as uid or appid.
            params.putAll(helper.getUserParams());
        }
        return helper.encodeParams(params, isLogined ? HttpBaseRequest.REQUEST_NEED_COMMON_PARAM
                : HttpBaseRequest.REQUEST_CUT_COMMON_PARAM);
    }

    @Override
    protected Map<String, String> getUserParams() {
        Map<String, String> params = new HashMap<String, String>();
        String userId = AccountManager.getInstance().getUserid();
        if (TextUtils.isEmpty(userId)) {
            // A null or empty id is sent as "0", and a missing ticket is sent as an empty string
            // rather than left out.
            userId = "0";
        }
        params.put("uid", userId);
        String ticket = AccountManager.getInstance().getTicket();
        if (TextUtils.isEmpty(ticket)) {
            ticket = "";
        }
        params.put("appid", "16");
        params.put("ticket", ticket);
        return params;
    }
    
 
}
