package com.bravirel.app.common.domain;

import java.util.List;

/** Banners of an app page ("activity_page" names the page). */
public class ActivityLocationListData {

    public static final int ACTIVITY_PAGE_APP_LOAN_TAOJIN_PRODUCT_LIST = 1;
    public static final int ACTIVITY_PAGE_APP_ORDERDETAIL = 2;

    public List<ActivityListItem> list;

    public static class ActivityListItem {
        public String picurl;
        public String title;
        public String jumpurl;
    }
}
