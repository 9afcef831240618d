/*
 * Concrete request that resolves the final URL and installs RequestHelper as the parameter helper
 * that the base class needs for every build. A URL without any http scheme text is treated as a
 * path and prefixed with CommonUrl.BASIC_URL; in debug mode an address stored under ip_address
 * replaces the production base address.
 */
package com.bravirel.app.common.http;

import android.text.TextUtils;

import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.resoures.CommonUrl;
import com.bravirel.app.common.utils.CommonUtil;

import java.util.Map;

public class HttpRequest extends HttpBaseRequest {

    private String cachTestIP;

    public HttpRequest(String url) {
        this(url,false,false);
    }


    public HttpRequest(String url, Map<String, String> params) {
        this(url, params, false,false,false);
    }

    public HttpRequest(String url, boolean isReadCache,boolean isAddCache) {
        this(url, null, false,isReadCache,isAddCache);
    }

    public HttpRequest(String url, Map<String, String> params,
                       boolean isSigned,boolean isReadCache,boolean isAddCache) {
        super(url,params,isSigned,isReadCache,isAddCache);
        boolean isConstain = false;
        // Case-sensitive substring checks anywhere in the string: "/user/info" becomes BASIC_URL +
        // "/user/info", while any URL containing http or Http is kept as given.
        isConstain = (url.contains("http") || url.contains("https") || url
                .contains("Http") || url.contains("Https")) ? true : false;
        if (!isConstain) {
            url = CommonUrl.BASIC_URL + url;
        }
        this.mUrl = url;
        if (CommonUtil.isDebugMode() && !TextUtils.isEmpty(mUrl)) {
            // The stored value replaces text that includes the scheme, so it must supply its own
            // scheme to give a usable URL.
            if(TextUtils.isEmpty(cachTestIP)) {
                cachTestIP = SharePManager.getInstance().getString("ip_address");
            }
            if (!TextUtils.isEmpty(cachTestIP)) {

                mUrl = this.mUrl.replace("https://api.service.example", cachTestIP);
            }
        }
        String channel = "test";
        if (TextUtils.equals(channel, "org_test") && !TextUtils.isEmpty(mUrl)) {
            mUrl = this.mUrl.replace("api.service.example", "api-test.service.example");
        }
        // Installed last so the helper exists before any build(int) call on this request.
        initRequestHelper();
    }


    private void initRequestHelper() {
        mRequestHelper = new RequestHelper();
    }
}
