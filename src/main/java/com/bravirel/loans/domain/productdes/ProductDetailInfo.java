package com.bravirel.loans.domain.productdes;

import com.bravirel.loans.domain.OrderDesData;

import java.util.ArrayList;

public class ProductDetailInfo {
    public String fee;
    public String payment_desc;
    public String prepayment_desc;
    public String overdue_desc;
    public Kefu kefu;
    public ArrayList<Question> askQuestion;
    public ArrayList<Step> module_process_list;

    public static class Kefu {
        public String title;
        public String desc;
        public String url;
    }

    public static class Question extends OrderDesData.AQuestion {
    }

    public static class Step extends OrderDesData.Step {
    }
}
