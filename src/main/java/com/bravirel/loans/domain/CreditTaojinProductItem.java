package com.bravirel.loans.domain;

import com.bravirel.loans.domain.productlist.FastLoanProductList;

import java.util.List;

public class CreditTaojinProductItem {
    public String action_type;
    public ButtonInfo button_info;
    public List<FastLoanProductList.Products> product_list;
    public List<FastLoanProductList.Products> more_list;

    public static class ButtonInfo {
        public String text_1;
        public String text_2;
    }
}
