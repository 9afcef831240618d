package com.bravirel.loans.domain;

import java.util.ArrayList;

public class RecommendCreditProduct {
    public ArrayList<product> rec_card;

    public static class product {
        public String card_name;
        public String card_image;
        public String card_id_md5;
        public String limit;
        public String speed;
    }
}
