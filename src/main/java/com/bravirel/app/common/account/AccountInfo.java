/*
 * Plain data holder for a user's account details, with nested holders for orders, coupons, mall
 * points, city and financial prompts. The static toJson and fromJson helpers convert it to and
 * from JSON text by delegating to CommonUtil.
 */
package com.bravirel.app.common.account;

import com.bravirel.app.common.utils.CommonUtil;

public class AccountInfo {
    /**
     * uid, mobile, realname and id_card start as empty strings, so a freshly built instance
     * returns non-null values for them.
     */
    public String uid = "";
    public String mobile = "";
    public String realname = "";
    public String id_card = "";
    public String head_image_url;//头像地址
    public Order orders;
    public Coupons coupons;
    public boolean is_auth;
    public int card_status;
    public String show_card_apply_info;
    public Mall mall;

    public float yesterday_income;
    public float total_income;

    public String my_licai_title;
    public LicaiHelper licai_rec;
    public boolean is_setpwd;

    public MobileCity mobile_city;
    public HongBaoCelue red_alert;
    public String username;
    public AccountCrawlerInfo crawler_info;//认证信息
    public AccountCreditCardInfo credit_card;//信用卡信息
    public String mask_id_card;//脱敏后的身份证号

    public int changeJsdShow;
    public int is_set_password;
    public int is_real_auth;

    public static class MobileCity {
        public String id;
        public String name;
    }

    public static class Mall {
        public String points;
    }

    public static class Order {
        public String need_handle_count;
        public String payment_need_handle_count;
    }

    /**
     * Unlike the other nested types, LicaiHelper is an inner class, so creating one directly
     * requires an enclosing AccountInfo instance.
     */
    public class LicaiHelper {
        public String record_status;
        public String title;
        public String tip_title;
    }

    public static class Coupons {
        public String count;
        public String action_type;
        public String count_desc;
    }

    public static class HongBaoCelue{
        public String licai_hongbao;
    }


    public static String toJson(AccountInfo info) {
        return CommonUtil.toJson(info);
    }

    public static AccountInfo fromJson(String text) {
        return CommonUtil.fromJson(text, AccountInfo.class);
    }
}
