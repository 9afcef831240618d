package com.bravirel.app.common.http;

import com.bravirel.android.crypt.Security;

import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Parameters of an app request. Common params travel as plain form fields; the caller's params,
 * with the user params added, travel as the JSON "data" field, encoded by Security for sec_level
 * 1 (user key) and 2 (app key).
 */
public abstract class RequestBaseHelper {

    private static volatile String serverTime;

    protected abstract Map<String, String> getCommonParams();

    protected abstract Map<String, String> getUserParams();

    /** Params that replace the caller's before encoding; none by default. */
    protected Map<String, String> getExtraParams() {
        return null;
    }

    protected void prepareParams(Map<String, String> params) {
        params.putAll(getUserParams());
    }

    protected String encodeParams(Map<String, String> params, int secLevel) {
        String json = new JSONObject(params).toString();
        switch (secLevel) {
            case HttpBaseRequest.REQUEST_NEED_COMMON_PARAM:
                return Security.encode(json, true);
            case HttpBaseRequest.REQUEST_CUT_COMMON_PARAM:
                return Security.encode(json, false);
            default:
                return json;
        }
    }

    protected MediaType getMediaType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }

    /** The common params, for pages that ask the app for them. */
    public Map<String, String> getRequestParams() {
        return new HashMap<String, String>(getCommonParams());
    }

    /** Time of the server's last answer (its server_time field). */
    public static void setServerTime(String time) {
        serverTime = time;
    }
}
