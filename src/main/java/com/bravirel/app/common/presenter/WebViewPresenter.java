/*
 * Prepares a WebView session. It fetches a signature from the server, stores it in the account
 * singleton and then signals the view. It also rewrites the WebView cookie store for a page URL
 * with session, account, signature, device-id, install-source, city and encrypted request data.
 * The two calls share state only through AccountManager, so the signature cookies appear only when
 * syncCookies runs after a fetch has succeeded.
 */
package com.bravirel.app.common.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.Identity;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.contract.WebViewContract;
import com.bravirel.app.common.http.RequestHelper;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.http.TasksRepository;
import com.bravirel.app.common.resoures.CommonUrl;
import com.bravirel.app.common.utils.CommonAppUtil;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.utils.UUIDNew;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewPresenter implements WebViewContract.Presenter {

    WebViewContract.View view;


    public WebViewPresenter(WebViewContract.View view) {
        this.view = view;
    }

    @Override
    public void detach() {

    }


    @Override
    public void requestSignInfo() {
        // Only success has an effect; the log id and failures are ignored, so the view gets no
        // callback when the fetch fails.
        new TasksRepository.Builder().setMurl(CommonUrl.getBaseUrl() + "userv13/get_ticket_sign").setSecLevel(1).createRequest().request(new TasksRepository.AbstractWebRequestListener<Identity.SignInfo>() {
            @Override
            public void onLogIdSuccess(String log_id) {

            }

            @Override
            public void onSuccess(Identity.SignInfo signInfo) {
                saveSignInfo(signInfo) ;
            }

            @Override
            public void onFailed(Rong360AppException e) {

            }

            // The signature is stored before the view is told, so a syncCookies started from
            // requestWvSignSuccess already sees it.
            public void saveSignInfo(Identity.SignInfo signInfo) {
                AccountManager.getInstance().setSignInfo(signInfo);
                view.requestWvSignSuccess();
            }
        });
    }

    @Override
    public void syncCookies(Context context, String url) {
        // A null or empty url skips the whole sync and leaves existing cookies as they are.
        if (!TextUtils.isEmpty(url)) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);// 允许cookie
            // This clears stored cookies for every host, so each sync keeps only what the lines
            // below set.
            cookieManager.removeAllCookie();

            String cookie = cookieManager.getCookie(url);
            cookieManager.setCookie(url, cookie);
            String uuid = CommonUtil.getUUID();

            // These go to the shared domain rather than to url, so pages on any host under that
            // domain receive them.
            cookieManager.setCookie(".loanportal.example", "PHPSESSID=" + UUIDNew.getInstance().getSessionId());
            cookieManager.setCookie(".loanportal.example", "uid=" + AccountManager.getInstance().getUserid());
            cookieManager.setCookie(".loanportal.example", "ticket=" + AccountManager.getInstance().getTicket());
            if (AccountManager.getInstance().getSignInfo() != null) {
                cookieManager.setCookie(".loanportal.example", "wv_signature=" + AccountManager.getInstance().getSignInfo().wv_signature);
                cookieManager.setCookie(".loanportal.example", "sign_ver=" + AccountManager.getInstance().getSignInfo().sign_ver);
            }
            cookieManager.setCookie(".loanportal.example", "RONGID=" + uuid);
            cookieManager.setCookie(".loanportal.example", "__utmz=" + buildUtmCookie(context));
            cookieManager.setCookie(".loanportal.example", "city_id=" + SharePManager.getInstance().getString("selectcityid"));
            // The device id is set both on the domain and on url itself, from the one value read
            // above, so both copies match.
            cookieManager.setCookie(url, "RONGID=" + uuid);

            try {
                // URL-encoding keeps characters such as ';' or '=' from splitting the cookie; if
                // encoding throws, the endata cookie is skipped.
                String endata = URLEncoder.encode(RequestHelper.getEndata(AccountManager.getInstance().isLogined()), "utf-8");
                cookieManager.setCookie(url, "endata=" + endata);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Builds install time + ".utmcsr=" + channel + "|utmcmd=R360_android_" + version. For example,
     * install time 1500, channel x and version 2.1 give "1500.utmcsr=x|utmcmd=R360_android_2.1".
     * With a null context the value starts with ".".
     */
    private String buildUtmCookie(Context context) {
        StringBuffer sb = new StringBuffer();
        if (context != null) {
            sb.append(CommonAppUtil.getAppInstallTime(context));
        }
        sb.append(".").append("utmcsr").append("=").append(CommonUtil.getCustomChannelInfo());
        sb.append("|");
        sb.append("utmcmd").append("=").append("R360").append("_").append("android").append("_").append(CommonUtil.getVersionName());
        return sb.toString();
    }


}
