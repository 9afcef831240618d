package com.bravirel.loans.domain.productlist;

import com.bravirel.app.common.domain.Product;
import com.bravirel.loans.domain.ResponseData;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the bank-loan search: the standard products, the extra products shown after them,
 * and the quick-loan products for the list header.
 */
public class NewProductList extends ResponseData {
    public NormalList normal_list;
    public ExtList ext_list;
    public List<FastLoanProductList.Products> taojin_list;
    public String show_overplus;
    public String scroll_bar;
    public String scroll_bar_message;
    public String standproduct_number;
    public String toast;

    public static class NormalList implements Serializable {
        public int totalNum;
        public List<Product> slice;
    }

    public static class ExtList implements Serializable {
        public int totalNum;
        public List<Product> slice;
    }

    public static class TaojinyunProduct implements Serializable {
        public String title;
        public String loan_limit;
        public String loan_cycle;
        public String desc;
        public String icon_url;
        public String show_angle;
    }
}
