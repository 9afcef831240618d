package com.bravirel.app.common.resoures;

/**
 * Server addresses of the app's common requests. BASIC_URL is the prefix HttpRequest puts before
 * relative URLs; getBaseUrl()/getBaseVersionUrl() are the mobile API and its current version.
 */
public class CommonUrl {

    public static final String BASIC_URL = "https://api.service.example/";

    public static final String APP_REGISTER = "https://app.example/assets/page/protocols/user-service.html";
    public static final String ZHIMA_PATH = "/mapi/zhimav10/callback";

    public static final String I_LOAN_JISULIST = getBaseVersionUrl() + "taojin_jisulist";
    public static final String I_TAOJIN_APPLY = getBaseVersionUrl() + "taojin_apply";
    public static final String I_TAOJIN_AREA = getBaseVersionUrl() + "taojin_area";
    public static final String I_TAOJIN_POP = getBaseVersionUrl() + "taojin_pop";
    public static final String I_TAOJIN_UPLOAD_INFO = getBaseVersionUrl() + "taojin_upload_info";

    public static String getHost() {
        return "https://app.example/";
    }

    public static String getBaseUrl() {
        return getHost() + "mapi/";
    }

    public static String getBaseVersionUrl() {
        return getBaseUrl() + "appv30/";
    }
}
