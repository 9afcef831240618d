/*
 * Product-list response that extends ResponseData and mixes nested types from NewProductList and
 * LoanMainData with its own. stat is the only private field and is read and written through
 * getStat and setStat; every other field is public.
 */
package com.bravirel.loans.domain;

import com.bravirel.app.common.domain.Product;
import com.bravirel.app.common.domain.ShenjiaCalculator;
import com.bravirel.loans.domain.productlist.NewProductList;
import com.bravirel.loans.domain.productlist.ProductStat;
import com.bravirel.loans.domain.recommend.RecommendProducts;

import java.util.List;

public class NewProductList282 extends ResponseData {
    /**
     * Typed as NewProductList.NormalList, not as the NormalList nested below. The two are distinct
     * classes and cannot be assigned to each other.
     */
    public NewProductList.NormalList normal_list;

    private ProductStat stat;

    public List<LoanMainData.LoanMenu> loan_entrance;

    public ShenjiaCalculator bank_loan_calculator;

    /**
     * The element type comes from NewProductList, not from the TaojinyunProduct nested in this
     * class.
     */
    public List<NewProductList.TaojinyunProduct> taojinyun_products;

    public RecommendProducts successRecommendProducts;

    public String bank_count;

    public String taojinyun_show_area;
    public String screening_bar;

    public NewProductList.ExtList ext_list;

    /**
     * Uses LoanMainData.ExpressForm, so an instance of the ExpressForm nested below cannot be
     * stored here even though it has the same fields.
     */
    public LoanMainData.ExpressForm express_form;  //表单

    public String scroll_bar;  //显示的滚动信息
    public String scroll_bar_message;
    public String show_overplus;  //查看更多是否显示剩余产品数目
    public String standproduct_number;
    public String standalone;
    public String toast;


    public ProductStat getStat() {
        return stat;
    }

    public void setStat(ProductStat stat) {
        this.stat = stat;
    }

    public static class NormalList {
        public String totalNum;
        public List<Product> slice;
    }

    public static class TaojinyunProduct {
        public String title;    //贷款名称
        public String loan_limit;  //贷款额度
        public String loan_cycle; //贷款周期
        public String desc;  //贷款描述
        public String icon_url;
        public String show_angle;
    }

    public static class ExpressForm {
        public String title;  //标题
        public String type;
        public String background; //背景图
        public String loan_limit;  //贷款额度
        public String sub_title; //次级标题
    }
}
