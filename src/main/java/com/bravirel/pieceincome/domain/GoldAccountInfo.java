/*
 * Plain holder for an id-card check result: card number, name, check code and message, plus a
 * follow-up action.
 */
package com.bravirel.pieceincome.domain;

public class GoldAccountInfo {

    public String id_card;
    public String check_code;
    public AddApplyActionInfo action_info;
    public String check_msg;
    public String name;

    public static class AddApplyActionInfo {

        public String action_type;
        public String jumpUrl;
        public String use_webview;
        public String buttonText;

    }
}
