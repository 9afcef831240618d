/*
 * Holds one recommended loan product as parsed data, mostly as public fields read directly, plus
 * private fields reached through getters and setters. Most accessors pass values through
 * unchanged, but a few derive their result: getWith_risk_service turns two flag strings into a
 * display label, and three int getters parse stored strings and fall back to 0. The nested
 * GuaranteeType and ProductTagItem types hold the guarantee type and the tag entries that belong
 * to each product.
 */
package com.bravirel.loans.domain.recommend;

import android.text.TextUtils;

import com.bravirel.loans.domain.apply.Qask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecProduct {
    /**
     * Fields from here to product_tag_items are public and are read or written directly; apply_num
     * and org_name also have accessors, and both paths reach the same field.
     */
    public String product_id;
    /**
     * Its type implements Serializable, though RecProduct itself does not.
     */
    public GuaranteeType guarantee_type;
    public String cash_ratio;//要求现金流水比例
    public String loan_term_str;//贷款期限描述
    public String next;
    public String next_btn;
    public String check_limit;
    public String cash_limit;
    public String org_id;
    public String check_remind;//查询记录提醒
    public String loan_rate_str;
    public String loan_rate_str_part1;
    public String loan_rate_str_part2;
    public String loan_rate_str_part3;
    public String loan_quota_unit_str;
    public String loan_quota_str;
    public String online_jinjian;
    public String loan_succ_time_str;
    public String order_id;
    public String product_status;
    public String product_tag_desc;
    public String apply_num;
    public String org_name;
    public String product_type;
    public String is_pre;
    public String org_logo;
    public String permit_fail;
    public String day_intrest;
    public String taojinyun_url;
    public String id_md5;
    public String isweidai;
    public String card_name;
    public String is_old_user;
    public String default_select;    //默认选中 0不默认选中，1默认选中
    public String loan_rate_str2;   //产品利率描述2
    public String loan_quota_max;
    public String loan_quota_increase;
    public String loan_cycle;
    public String product_btn_desc;
    public String product_btn_sub_desc;
    public String display_page;
    public String group_id;
    public List<ProductTagItem> product_tag_items;


    /**
     * The private fields from here down are reached only through accessors, and some accessors
     * return a derived value rather than the stored string.
     */
    private String  icon_url;
    private String  product_name;//产品名称
    private String  month_expense;
    private String  total_expense;//预计总费用
    private String  real_loan_term;//最大贷款期限
    private String  real_loan_quota;//最大贷款额度
    private String  with_risk_service;//是否有风险服务
    private String  str_id;
    private String  banker_id;
    /**
     * getQask_tpl returns this same list reference, so a caller that changes the list changes this
     * product's data.
     */
    private List<Qask> qask_tpl;
    private String  month_rate;
    private String  once_rate;
    private String  standard_type;//是不是标准产品
    private String target_url;
    private String name_interest_rate; // 利息展示名称
    private String fee_month_add;
    /**
     * Stored as a string but read as an int through getApprove_succ_rate, which returns 0 when the
     * string does not parse.
     */
    private String  approve_succ_rate;//成功率
    /**
     * This class has getLabels but no setLabels.
     */
    private ArrayList<String> labels;
    private String  banker_int_score;
    private String  is_rec;
    private String  desc;
    /**
     * Name and code pair for how a loan is guaranteed.
     */
    public static class GuaranteeType implements Serializable {
        public String name;
        public String code;
    }
    /**
     * One tag shown on a product, with its kind and its text.
     */
    public static class ProductTagItem{
        public String type;
        public String desc;
    }

    public String getStr_id() {
        return str_id;
    }
    public void setStr_id(String str_id) {
        this.str_id = str_id;
    }
    public String getOrg_name() {
        return org_name;
    }
    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }
    public String getIcon_url() {
        return icon_url;
    }
    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
    public String getProduct_name() {
        return product_name;
    }
    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
    public String getMonth_expense() {
        return month_expense;
    }
    public void setMonth_expense(String month_expense) {
        this.month_expense = month_expense;
    }
    public String getTotal_expense() {
        return total_expense;
    }
    public void setTotal_expense(String total_expense) {
        this.total_expense = total_expense;
    }
    public String getReal_loan_term() {
        return real_loan_term;
    }
    public void setReal_loan_term(String real_loan_term) {
        this.real_loan_term = real_loan_term;
    }
    public String getReal_loan_quota() {
        return real_loan_quota;
    }
    public void setReal_loan_quota(String real_loan_quota) {
        this.real_loan_quota = real_loan_quota;
    }
    public String getApply_num() {
        return apply_num;
    }
    public void setApply_num(String apply_num) {
        this.apply_num = apply_num;
    }

    /**
     * The getter does not return the stored value. online_jinjian "1" wins first, so the label is
     * "贷款通" even when with_risk_service is "0". Otherwise null or empty gives "", "0" gives "",
     * and any other value, such as "2", gives "贷款通".
     */
    public String getWith_risk_service() {
        if("1".equals(this.online_jinjian)){
            return "贷款通";
        }
        // TextUtils.isEmpty is true for both null and "", so a missing value reads the same as an
        // empty one.
        if(TextUtils.isEmpty(with_risk_service)){
            return "";
        }
        else{
            if("0".equals(with_risk_service)){
                return "";
            }else{
                return "贷款通";
            }
        }
    }


    public void setWith_risk_service(String with_risk_service) {
        this.with_risk_service = with_risk_service;
    }
    public String getBanker_id() {
        return banker_id;
    }
    public void setBanker_id(String banker_id) {
        this.banker_id = banker_id;
    }

    public List<Qask> getQask_tpl() {
        return qask_tpl;
    }
    public void setQask_tpl(List<Qask> qask_tpl) {
        this.qask_tpl = qask_tpl;
    }
    public String getMonth_rate() {
        return month_rate;
    }
    public void setMonth_rate(String month_rate) {
        this.month_rate = month_rate;
    }
    public String getOnce_rate() {
        return once_rate;
    }
    public void setOnce_rate(String once_rate) {
        this.once_rate = once_rate;
    }
    public String getStandard_type() {
        return standard_type;
    }
    public void setStandard_type(String standard_type) {
        this.standard_type = standard_type;
    }
    public String getTarget_url() {
        return target_url;
    }
    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }
    public String getName_interest_rate() {
        return name_interest_rate;
    }
    public void setName_interest_rate(String name_interest_rate) {
        this.name_interest_rate = name_interest_rate;
    }
    public String getFee_month_add() {
        return fee_month_add;
    }
    public void setFee_month_add(String fee_month_add) {
        this.fee_month_add = fee_month_add;
    }

    /**
     * Integer.parseInt throws on null, "", non-digit text or values outside int range, and each
     * case lands in the catch and gives 0. For example, "85" gives 85 and "85%" gives 0, so a 0
     * here can mean either a real 0 or input that could not be parsed.
     */
    public int getApprove_succ_rate() {
        try{
            return Integer.parseInt(approve_succ_rate);
        }catch (Exception e){

        }
        return 0;
    }

    public ArrayList<String> getLabels() {
        return labels;
    }
    public void setApprove_succ_rate(String approve_succ_rate) {
        this.approve_succ_rate = approve_succ_rate;
    }
    /**
     * Parses the same way as getApprove_succ_rate: unparseable or null input gives 0.
     */
    public int getBanker_int_score() {
        try{
            return Integer.parseInt(banker_int_score);
        }
        catch (Exception e){

        }
        return 0;
    }
    public void setBanker_int_score(String banker_int_score) {
        this.banker_int_score = banker_int_score;
    }
    /**
     * Parses the stored flag the same way: "1" gives 1, while null or non-numeric text gives 0.
     */
    public int getIs_rec() {
        try{
            return Integer.parseInt(is_rec);
        }
        catch (Exception e){

        }
        return 0;
    }
    public void setIs_rec(String is_rec) {
        this.is_rec = is_rec;
    }
    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }

}
