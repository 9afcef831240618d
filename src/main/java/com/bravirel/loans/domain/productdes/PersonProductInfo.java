package com.bravirel.loans.domain.productdes;

import java.io.Serializable;
import java.util.List;

/**
 * Terms of a personal-loan product on its detail page.
 */
public class PersonProductInfo implements Serializable {
    public String is_p2p;
    private String name;
    private String overplus;
    private String overplusDesc;
    private String guarantee_type;
    private String guarantee_type_text;
    private int loan_quota_min;
    private int loan_quota_max;
    private int loan_term_min;
    private int loan_term_max;
    private List<String> loan_term_fixed;
    private String loan_cycle;
    private String standard_type;
    private String permit_fail;
    private String month_rate;
    private String once_rate;
    private String feature;

    public String getName() {
        return name;
    }

    public String getOverplus() {
        return overplus;
    }

    public String getOverplusDesc() {
        return overplusDesc;
    }

    public String getGuarantee_type() {
        return guarantee_type;
    }

    public String getGuarantee_type_text() {
        return guarantee_type_text;
    }

    public int getLoan_quota_min() {
        return loan_quota_min;
    }

    public int getLoan_quota_max() {
        return loan_quota_max;
    }

    public int getLoan_term_min() {
        return loan_term_min;
    }

    public int getLoan_term_max() {
        return loan_term_max;
    }

    public List<String> getLoan_term_fixed() {
        return loan_term_fixed;
    }

    public String getLoan_cycle() {
        return loan_cycle;
    }

    public String getStandard_type() {
        return standard_type;
    }

    public String getPermit_fail() {
        return permit_fail;
    }

    public String getMonth_rate() {
        return month_rate;
    }

    public String getOnce_rate() {
        return once_rate;
    }

    public String getFeature() {
        return feature;
    }
}
