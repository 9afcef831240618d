/*
 * Builds, signs and encodes the parameter map sent with each APM request. Callers start from
 * defaultParams and add their own entries. They then pass the map through signParams, which adds a
 * token computed over the sorted entries, and finally through encryptData, which turns it into a
 * JSON string.
 */
package com.bravirel.apm.log;

import android.text.TextUtils;

import com.bravirel.android.crypt.Security;
import com.bravirel.apm.util.ApmCommonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class RequestHelper {

	/**
	 * 配置默认参数，key分别为：
	 * <p>
	 * appid app_name sys_version device_id device_model platform app_version city_id imei channel
	 */
	public static Map<String, String> defaultParams() {
		// A new map is returned on each call, so callers can add entries without affecting one
		// another.
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("appid", "16");
		requestParams.put("app_name", "JPMALL");
		requestParams.put("sys_version", android.os.Build.VERSION.RELEASE);
		requestParams.put("device_id", ApmCommonUtil.getDeviceid());
		requestParams.put("device_model", android.os.Build.MODEL);
		requestParams.put("platform", "android");
		requestParams.put("app_version", ApmCommonUtil.getVersionName());
		requestParams.put("city_id", ApmCommonUtil.getCityId());
		requestParams.put("imei", ApmCommonUtil.getIMEI());
		requestParams.put("channel", ApmCommonUtil.getChannel());
		requestParams.put("device_model", android.os.Build.MODEL);
		return requestParams;
	}

	public static Map<String, String> signParams(Map<String, String> requestParams) {
		// Sorting by key makes the token input independent of map order. For example, {b=2,
		// a=null} gives "a=b=2", with no separator between pairs.
		Set<Map.Entry<String, String>> sortedParams = new TreeMap<>(requestParams).entrySet();
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> param : sortedParams) {
			String value = param.getValue();
			if (value == null) {
				value = "";
			}
			sb.append(param.getKey()).append("=").append(value);
		}

		String token = Security.getDeviceToken(sb.toString());
		if (!TextUtils.isEmpty(token)) {
			// The token is written into the caller's map, which is also the return value. If the
			// token is empty, no "token" key is added.
			requestParams.put("token", token);
		}

		return requestParams;
	}

	public static String encryptData(Map<String, String> requestParams, int secLevel) {
		JSONObject jsonObject = new JSONObject(requestParams);
		String json = jsonObject.toString();

		// Levels 1 and 2 pick the two encode variants; any other level returns the plain JSON.
		switch (secLevel) {
			case 1:
				json = Security.encode(json, true);
				break;

			case 2:
				json = Security.encode(json, false);
				break;
		}
		return json;
	}
}
