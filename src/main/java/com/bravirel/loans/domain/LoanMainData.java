/*
 * Data holder for the loan home page, with public fields only and no logic. Nested types cover the
 * stand area, the taojin area, menu entries and the quick application form. Some switches, such as
 * showView, are ints, while others, such as show_filter_bar, are Strings, so code that reads them
 * must compare each by its own type.
 */
package com.bravirel.loans.domain;

import com.bravirel.app.common.domain.Product;
import com.bravirel.app.common.domain.ShenjiaCalculator;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.loans.domain.productlist.ProductList;

import java.util.List;

/**
 * 贷款首页
 */
public class LoanMainData {
    public LoanMainStandArea stand_area;
    public LoanMainTaojinArea taojin_area;
    public List<LoanMenu> loan_entrance;
    public ShenjiaCalculator shenjia_calculator;
    public String shenjia_pic;
    /**
     * Holds ProductList.TaojinyunProduct, which is a different class from the TaojinyunProduct
     * nested in NewProductList282.
     */
    public List<ProductList.TaojinyunProduct> fast_area;
    public int showView;
    public int showNumber;
    public String loan_index_type;
    public String show_filter_bar;

    /**
     * Both lists use FastLoanProductList.Products, the same element type as the product_list of
     * LoanMainTaojinArea.
     */
    public List<FastLoanProductList.Products> taojin_product_list;
    public List<FastLoanProductList.Products> taojin_product_list_other;
    public String taojin_shenjia;
    public String taojinalone;
    public String bank_count;
    public String jump_basic_info;
    public int product_list_style;

    public static class LoanMainTaojinArea {
        public String title;
        public String sub_title;
        public List<FastLoanProductList.Products> product_list;
    }

    public static class LoanMainStandArea {
        public String title;
        public String sub_title;
        public String total_num;
        public List<Product> product_list;
        /**
         * This is the ExpressForm nested in this class, and NewProductList282.express_form uses
         * the same type.
         */
        public ExpressForm express_form;
    }

    public static class LoanMenu {
        public String name;
        public String type;
        public String icon;
    }

    /**
     * 快捷申贷表单
     */
    public static class ExpressForm {
        public String title;  //标题
        public String type;
        public String background; //背景图
        public String loan_limit;  //贷款额度
        public String sub_title; //次级标题

    }
}
