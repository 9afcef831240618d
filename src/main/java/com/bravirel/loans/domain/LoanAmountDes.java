package com.bravirel.loans.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Limit details: the limit per product (chart, drawn as a pie) and the detail rows.
 */
public class LoanAmountDes implements Serializable {
    public String loan_quota_max;
    public List<AmountList> detail;
    public List<ChartList> chart;

    public static class ChartList implements Serializable {
        public String product_name;
        public float quota;
    }

    public static class AmountList implements Serializable {
        public String title;
        public String value;
    }
}
