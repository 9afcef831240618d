package com.bravirel.loans.domain;

import com.bravirel.loans.domain.productlist.FastLoanProductList;

import java.util.List;

public class LoanMyMoneyBagData {
    public Section zhuanxiang;
    public Section applyed;
    public Section others;

    public static class Section {
        public String title;
        public String display;
        public List<FastLoanProductList.Products> productList;
    }
}
