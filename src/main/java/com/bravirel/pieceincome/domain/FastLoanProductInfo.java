package com.bravirel.pieceincome.domain;

import java.util.List;

public class FastLoanProductInfo {
    public List<Products> product_list;

    public static class Products {
        public String product_id;
        public String next_btn;
        public String order_id;
        public String product_type;
        public String applyinfo;
        public String group_id;
        public String tjy_product_type;
        public String order_url;
    }
}
