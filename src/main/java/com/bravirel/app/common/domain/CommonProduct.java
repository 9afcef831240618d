package com.bravirel.app.common.domain;

/** Loan products as the lists hand them to the loan jump. */
public class CommonProduct {

    public static class Products {
        public String product_id;
        public String order_id;
        public String group_id;
        public String next_btn;
        public String order_url;
        public String product_status;
        public String product_type;
        public String tjy_product_type;
    }
}
