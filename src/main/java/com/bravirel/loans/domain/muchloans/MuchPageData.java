/*
 * Carries one page's data as public fields: product calculators, two verification item lists,
 * bottom entrances, user details and several display flags, with a nested holder type for each
 * group. Nothing here computes anything; callers read the fields directly, and any list or nested
 * object stays null until something assigns it.
 */
package com.bravirel.loans.domain.muchloans;

import com.bravirel.loans.domain.LoanAmountDes;

import java.util.List;

public class MuchPageData {


    public String is_new_policies_style;
    /**
     * The element type calculators is the nested class below. Java keeps type names and field
     * names apart, so this field can share that lowercase name.
     */
    public List<calculators> calculators;
    public JumpCreditcard jumptocredit;

    public List<BottomEntrance> bottom_entrance;
    public UserInfo user_info;
    public String show_quick_loan_button;
    public String reloan_products;

    public boolean isMuchB;
    public String detail_tip;
    public String show_detail_desc;
    public int show_detail_tip;

    public Calculator calculator;//计算器

    /**
     * Both lists use VerfyItem, whose fields, status and important included, are all strings.
     */
    public List<VerfyItem> required_list;
    public List<VerfyItem> important_list;
    public int is_jiugongge;
    public int type;

    public static class BottomEntrance {
        public String text;
        public String action_type;
    }

    public static class UserInfo {
        public String mobile, real_name, id_card;
    }

    public static class calculators {
        public String product_name, type, limit;
        public String limit_txt;
    }

    public static class JumpCreditcard {
        public String url, desc;
    }


    public static class Calculator {
        public String limit;
        public String type;
        public String desc;

        public String percent;
        public String limit_unit;

        /**
         * Pie chart entries reuse LoanAmountDes.ChartList instead of a nested type of this class.
         */
        public List<LoanAmountDes.ChartList> piechart;
        public List<ButtonItem> button_group;
    }

    public static class ButtonItem {
        public String text;
        public String action_type;
        public String can_click;
    }

    public static class VerfyItem {
        public String button_text;
        public String failed_text;
        public String code;
        public String icon;
        public String name;
        public String important;
        public String status;
        public String status_text;
        public String product_id;
        public String subname;
    }

}
