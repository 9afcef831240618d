/*
 * Serializable detail record: a score, text fields, a list of items and two nested popup and entry
 * objects.
 */
package com.bravirel.app.common.domain;

import java.io.Serializable;
import java.util.List;

public class SesameDetail implements Serializable {
    public int score;
    public String zmxy;
    public String ct;
    public String content;
    public String report_update_popup;
    public String account_id;
    public String update_message;
    public List<SesameItem> sesameItemList;
    public PopupText popup_text;
    public Zxentry zx_entry;
    public static class SesameItem implements Serializable {
        /**
         * The type field is compared with these strings, not with ints. For example, a car item
         * has type "2".
         */
        public static final String TYPE_HOUSE = "1";  // 房产
        public static final String TYPE_CAR = "2";    // 车
        public static final String TYPE_SESAME = "3"; // 芝麻信用

        public List<String> content;
        public String hint;
        public String tag;
        public String title;   // 抬头
        public String type;    // 1：房产；2：车；3；芝麻信用
    }

    /**
     * Nested types implement Serializable so that the whole SesameDetail can be serialized.
     */
    public static class PopupText implements Serializable {
        public String left;
        public String right;
        public String top;
    }

    public static class Zxentry implements Serializable {
        public String account_status ;
        public String hintText;
        public String buttonText ;
        public String login_name ;
    }
}
