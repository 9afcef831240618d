package com.bravirel.app.credit_fund_insure.gongjijin.model;

import java.io.Serializable;
import java.util.List;

/**
 * Housing-fund payment details of one account.
 */
public class GongjijinNewModel implements Serializable {

    public static class Account implements Serializable {
        public List<String> years;
        public Flow flow;
    }

    /** titles name the columns; each row of datas holds its cells in the same order. */
    public static class Flow implements Serializable {
        public List<String> titles;
        public List<List<String>> datas;
    }
}
