package com.bravirel.app.common.domain;

import java.io.Serializable;

/**
 * A bank-loan product of a product list; passed to the detail screens as extra "data".
 * type and showTab mark the first row of a list section ("2" other products, "3" standard).
 */
public class Product implements Serializable {
    private String id;
    private String org_name;
    private String icon_url;
    private String standard_type;
    private String real_loan_quota;
    private String real_loan_term;
    private String apply_num;
    public String str_id;
    public String type;
    public boolean showTab;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getStandard_type() {
        return standard_type;
    }

    public String getReal_loan_quota() {
        return real_loan_quota;
    }

    public void setReal_loan_quota(String real_loan_quota) {
        this.real_loan_quota = real_loan_quota;
    }

    public String getReal_loan_term() {
        return real_loan_term;
    }

    public void setReal_loan_term(String real_loan_term) {
        this.real_loan_term = real_loan_term;
    }

    public String getApply_num() {
        return apply_num;
    }
}
