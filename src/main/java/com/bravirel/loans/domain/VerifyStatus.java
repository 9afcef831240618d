/*
 * Verification status per source: Status holds one StatusItem for each of nine sources, and every
 * StatusItem carries the same four String fields.
 */
package com.bravirel.loans.domain;

/**
 * 贷款认证
 */
public class VerifyStatus {
    public Status items;

    public static class Status {
        public StatusItem ec;
        public StatusItem jd;
        public StatusItem alipay;
        public StatusItem mobile;
        public StatusItem zhima;
        public StatusItem fund;
        public StatusItem ibank;
        public StatusItem zx;
        public StatusItem insure;
    }

    public static class StatusItem {
        public String status;
        public String button_text;
        public String status_text;
        public String failed_text;
    }

}
