package com.bravirel.app.resoures;

import com.bravirel.app.common.resoures.CommonUrl;

public class Rong360Url {
    public static final String CITY_LIST_URL = CommonUrl.getBaseVersionUrl() + "citylist";
    public static final String LOCATE_CITY_URL = CommonUrl.getBaseVersionUrl() + "locatecity";
    public static final String SPLASH_INFO = CommonUrl.getBaseVersionUrl() + "splashinfo";
    /** Logout. */
    public static final String n = CommonUrl.getBaseUrl() + "userv13/logout";
}
