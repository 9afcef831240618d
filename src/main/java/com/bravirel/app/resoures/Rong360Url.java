package com.bravirel.app.resoures;

public class Rong360Url {
    public static final String CITY_LIST_URL = "https://api.service.example/mapi/appv26/citylist";
    public static final String LOCATE_CITY_URL = "https://api.service.example/mapi/appv26/locatecity";
    public static final String SPLASH_INFO = "https://api.service.example/mapi/appv26/splashinfo";
    /** Logout. */
    public static final String n = "https://app.example/mapi/userv13/logout";
}
