/*
 * Order detail data made of public fields, with nested types for the loan summary, step and
 * progress lists, cost calculation, product limits and two question formats. Only AQuestion has
 * accessors, and they expose the reply field under the name children.
 */
package com.bravirel.loans.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDesData {
    public CalculateData calc_data;
    public LoanInfo loan_info;
    public List<Step> steps;
    public ProgressData progress_data;
    /**
     * qa uses Question, which holds one question and one answer. askQuestion below uses AQuestion,
     * whose reply is a list of lines.
     */
    public List<Question> qa;
    public String help_url;
    public String service_tips;
    public ProductInfo product_info;
    public int showOldView;
    public List<AQuestion> askQuestion;

    public static class AQuestion {
        public String title;
        public List<String> reply;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the reply list itself, so changes made through it show up in this object.
         */
        public List<String> getChildren() {
            return reply;
        }

        /**
         * Stores the given list as reply without copying it, and a null argument is kept as null.
         */
        public void setChildren(List<String> children) {
            this.reply = children;
        }


    }

    public static class Step {
        public String status;
        public String text;
        public String desc;
    }

    public static class Question {
        public String q;
        public String a;
    }

    public static class ApplyDetail {
        public String title;
        public String value;
        public String unit;
    }

    public static class LoanInfo {
        public String order_status;
        public String product_id;
        public String product_icon;
        public String order_status_icon;
        public String banker_callphone;
        public String banker_extphone;
        public String order_status_text;
        public String product_name;
        public String city_name;
        public String city_id;
        public String create_time;
        /**
         * Each entry is a title, value and unit triple.
         */
        public List<ApplyDetail> apply_detail;
        public String action_type;
        public String jump_url;
        /**
         * Flags in LoanInfo such as this one, use_webview and is_show_button are Strings, not
         * booleans.
         */
        public String online_jinjian_enabled;
        public String online_jinjian_finish;
        public String use_webview;
        public String button_text;
        public String is_show_button;
        public String data_valid;
        public String with_risk_service;

    }


    public static class ActionInfo {
        public String is_real;
        public String response_text;            //用户点击后，提示语
        public String title;                    //提示标题
        public String button_text;              //按钮文字
        public String service_tel;              //客服电话
    }

    public static class ProgressList {
        public String desc;
        public String title;
        public String step;
    }

    public static class ProgressData {
        public String current;
        public String text;
        public List<ProgressList> list;
        public List<BankCardInfo> bind_card_info;
        /**
         * Of the nested types, only ProgressData holds an ActionInfo.
         */
        public ActionInfo action_info;
    }

    public static class BankCardInfo {
        public String title;
        public String desc;
    }

    /**
     * Several amounts come as three Strings that share a stem, for example approval_amount_val,
     * approval_amount and approval_amount_txt. Nothing here ties them together, so each one must
     * be set separately.
     */
    public static class CalculateData {
        public String approval_amount_val;
        public String approval_term_val;
        public String repay_amount_val;
        public String loan_fee_val;
        public String repay_service_fee_val;
        public String confirm_amount_val;

        public String approval_amount;
        public String approval_amount_txt;
        public String approval_term;
        public String approval_term_txt;
        public String repay_amount;
        public String repay_amount_txt;
        public String loan_fee;
        public String loan_fee_txt;
        public String confirm_amount;
        public String confirm_amount_txt;

        /**
         * Declared as ArrayList rather than List, so only ArrayList instances can be assigned.
         */
        public ArrayList<AllCost> allCost;

        public String loan_fee_desc;
        public String cost_desc;
        public String cost_from;
        public String cost_title;
        public String repay_service_fee;
        public String repay_service_fee_txt;
        public String term_unit;
        public String term_unit_txt;
        public String limit_unit_txt;
    }

    public static class ProductInfo {
        public String loan_quota_max;
        public String loan_quota_min;
        public String loan_term_max;
        public String loan_term_min;
        public String loan_term_type;
        public String show_applied_marquee;
    }

    public static class AllCost {
        public String title;
        public String value;
    }
}
