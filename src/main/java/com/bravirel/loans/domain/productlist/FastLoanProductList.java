package com.bravirel.loans.domain.productlist;

import com.bravirel.loans.domain.ResponseData;

import java.io.Serializable;
import java.util.List;

/**
 * Quick-loan product list, with the flags that tell the screen which other parts to show.
 */
public class FastLoanProductList extends ResponseData {
    public List<Products> taojin_product_list;
    public String action_type;
    public String need_creait;
    public String need_other_loan_btn;
    public String need_stand_prdoct;

    public static class Products implements Serializable {
        public String product_id;
        public String product_name;
        public String product_status;
        public String product_type;
        public int product_sub_type;
        public String tjy_product_type;
        public String type;
        public String str_id;
        public String group_id;
        public String order_id;
        public String order_url;
        public String next;
        public String next_btn;
        public String org_name;
        public String org_logo;
        public String desc;
        public String label;
        public List<String> labels;
        public List<TagItem> tags;
        public List<TagItem> bottom_one;
        public List<InfoItem> info_list;
        public List<BlackFeedbackButtons> buttons;
        public BtnStyle btn_style;
        public ReportList report_list;
        public RecommProducts ryh_data;
        public String applyinfo;
        public String check_remind;
        public String booking_status;
        public String booking_desc;
        public String prob;
        public String overplus;
        public String overplus_desc;
        public String loan_quota_str;
        public String loan_quota_max;
        public String loan_quota_increase;
        public String loan_quota_unit_str;
        public String loan_quota_unit_str_color;
        public String loan_rate_str;
        public String loan_rate_str2;
        public String loan_rate_str_part1;
        public String loan_rate_str_part2;
        public String loan_rate_str_part3;
        public String loan_term_str;
        public String loan_approve_time_str;
        public String loan_succ_time_str;
        public String loan_succ_time_color;
    }

    public static class TagItem implements Serializable {
        public String tag_text;
        public String tag_text_color;
        public String tag_bg_color;
    }

    public static class InfoItem implements Serializable {
        public String icon;
        public String text;
        public String value;
    }

    public static class BtnStyle implements Serializable {
        public String type;
        public String text;
        public String subdesc;
        public String color;
    }

    public static class ReportList implements Serializable {
        public String text;
        public String status;
    }

    public static class BlackFeedbackButtons implements Serializable {
        public String code;
        public String status;
        public String text;
        public String value;
        public FeedbackDialog dialog;
    }

    public static class FeedbackDialog implements Serializable {
        public String title;
        public String text;
        public List<FeedbackButton> buttons;
    }

    public static class FeedbackButton implements Serializable {
        public String text;
        public String action;
    }
}
