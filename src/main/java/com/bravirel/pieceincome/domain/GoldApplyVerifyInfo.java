/*
 * Models an apply and verify response as public mutable fields plus nested static holder classes.
 * Nothing here computes or checks, so every value is exactly what the filling code set. Most
 * amounts and flags are strings; the few int and boolean fields start at 0 and false until
 * assigned. Term choices appear as ProductTerm lists in several places, including per quota range
 * and in a string-keyed sorted map.
 */
package com.bravirel.pieceincome.domain;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class GoldApplyVerifyInfo {
    /**
     * Pairs an int quota range with the terms offered in it. Nothing here checks that quota_min is
     * at most quota_max, or that ranges do not overlap.
     */
    public static class QuotaRangeTermMap{
        public int quota_min;
        public int quota_max;
        public ArrayList<ProductTerm> terms;

    }

    /**
     * Every coupon value, including amount and expiry, is kept as text and never parsed here.
     */
    public static class Coupon{
        public String bc_id;
        public String amount;
        public String title;
        public String unit;
        public String desc;
        public String status;
        public String expire_time;
        public String validaty_days;
    }
    public String apply_status;
    public String tjy_product_type;
    /**
     * Left at 0 when the filling code does not set it.
     */
    public int loan_limit_term_pop;
    public String order_code;
    public String payment_desc;
    public String booking_desc;
    public String activityShareUrl;
    public List<Coupon> coupon_list;
    public String order_msg;
    public String can_recommend;
    public CalculateData calc_data;

    public ArrayList<QuotaRangeTermMap> quota_range_term_map;

    public String product_click_desc;
    public ArrayList<ProductTerm> loan_quota_map;
    public ArrayList<ProductTerm> all_term_map;
    public List<TagItem> cuxiao_list;
    public String creditline_enhance_str;
    public String can_reloan;
    public List<LoanContract> contract_pop;
    public String can_modify;
    public String loan_rate_unit_str;
    public String loan_quota_unit_str;


    public String loan_rate_str;
    public String prepayment_desc;
    public String is_reloan;
    public String group_id;
    public String loan_quota_str;
    public String product_id;
    public String prob;
    public String pop;
    public String edu_button_below_desc;
    public String order_id;
    public String name;
    public String booking_status;
    public String edu_quota_str;
    public String loan_term_unit_str;
    public String loan_quota_max;
    public String loan_term_real;
    public String overplus_desc;
    public String loan_succ_str;
    public String icon;


    public String loan_rate_str_for_detail;
    public String product_canchange;
    public String org_name;
    public String edu_quota_unit_str;
    public String edu_button_desc;
    public String loan_quota_real;
    public String overplus;
    public String loan_term_str;
    public String fee;
    public String loan_quota_min;
    /**
     * A TreeMap orders keys as strings, so "10" comes before "9" and "100" before "20" when
     * iterating.
     */
    public TreeMap<String,ArrayList<ProductTerm>> quota_term_map;
    public int cancel_auto_create_order;
    public String coop;
    public String overdue_desc;
    public String policy_complete;
    public PolicyVerify policy_info;
    public String user_group_type;

    /**
     * This nested AddApplyActionInfo is its own type, separate from
     * GoldAccountInfo.AddApplyActionInfo, and adds main_order_status and order_id; the two are not
     * interchangeable.
     */
    public AddApplyActionInfo action_info;
    public static class AddApplyActionInfo {

        public String action_type;
        public String main_order_status;
        public String order_id;
        public String jumpUrl;
        public String use_webview;
        public String buttonText;

    }
    public String product_status;
    public String product_canchange_desc;
    public ArrayList<ProductTerm> loan_term_map;
    public  boolean isDuobaoActivityOn;
    public int show_view_version;
    public InstalmentInfo instalment_info;
    public String show_applied_marquee;

    /**
     * Both flags start false and are independent; nothing here stops a term from being marked
     * selected while not selectable.
     */
    public static class ProductTerm{
        public String key;
        public String val;
        public boolean canSelected;
        public boolean isSelected;
    }

    public static class AllCost {

        public String title;
        public String value;
    }

    /**
     * Most values come in three string forms, a base name, a _txt and a _val. allCost holds extra
     * AllCost rows, each a title and value pair.
     */
    public static class CalculateData {

        public String confirm_amount_txt;
        public String cost_desc;
        public String loan_fee_val;
        public String term_unit_txt;
        public String approval_amount_val;
        public String confirm_amount_val;
        public String repay_service_fee;
        public String goods_fee_txt;
        public String approval_term_txt;
        public String cost_title;
        public String repay_amount_txt;
        public String repay_service_fee_txt;
        public String repay_service_fee_val;
        public String loan_fee;
        public String limit_unit_txt;
        public String confirm_amount;
        public String approval_amount_txt;
        public String approval_term;
        public String repay_amount_val;
        public String approval_amount;
        public String loan_fee_txt;
        public String approval_term_val;
        public String loan_fee_desc;
        public String goods_fee_val;
        public String repay_amount;
        public String term_unit;
        public String goods_fee_url;
        public String goods_fee;
        public ArrayList<AllCost> allCost;
    }
    public static class TagHead {

        public String value;
        public String color;
    }

    public static class TagBody {

        public String value;
        public String color;
    }

    /**
     * A tag is one head plus an ordered list of body segments, each part carrying its own value
     * and color.
     */
    public static class TagItem {

        public TagHead head;
        public List<TagBody> body;
    }
    public static class LoanContract {

        public String title;
        public String url;
    }
    /**
     * Groups GApplyVerify entries by section; policy is a list of lists, so its entries come in
     * nested groups.
     */
    public static class PolicyVerify {
        public List<GApplyVerify> basic;
        public List<GApplyVerify> idcard;
        public List<GApplyVerify> policy_info_image;
        public List<GApplyVerify> addend;
        public List<ArrayList<GApplyVerify>> policy;
    }
    /**
     * showRightBtn starts as "1", while the booleans start false and index starts at 0 until
     * assigned.
     */
    public static class GApplyVerify{
        public String showRightBtn = "1";
        public boolean showBottom;
        public boolean showTop;
        public String id;
        public int index;
        public String optional_text;
        public String wdname;
        public String optional;
        public String button_text;
        public String goto_url;
        public String desc;
        public String wd_desc;
        public String icon;
        public String wd;
        public String risk;
        public String icon_gray;
        public String wd_failed_desc;
        public String name;
        public String disabled_desc;
        public boolean clickEnable;
        public VerifyExt ext;
        public String account_idcard;
        public String account_name;
    }
    public static class VerifyExt{
        /**
         * Reuses BaseInfo.PieceQask; since that is an inner class, each element is tied to some
         * BaseInfo instance.
         */
        public List<BaseInfo.PieceQask> list;
    }

    /**
     * Holds a top text plus an ordered list of named steps.
     */
    public static class InstalmentInfo {
        public String top_desc;
        public List<InstalmentInfoStep> steps;
    }
    public static class InstalmentInfoStep {
        public String name;
    }
}
