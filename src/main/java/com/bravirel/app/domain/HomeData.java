/*
 * Holds the home screen data as public fields: a list of categories, a list of goods items and one
 * amount block that carries a button's text and URL. Every value is kept as a String except
 * Category.cid, which is an int, so numeric text such as total_stock or price_text stays as text
 * here.
 */
package com.bravirel.app.domain;

import java.io.Serializable;
import java.util.List;

public class HomeData implements Serializable {
    public List<Category> category_list;
    public List<GoodsInfo> goods_list;
    public AmountInfo amount_info;

    public static class PricePeriodInfo {
        public String price_unit;
        public String price_period;
        public String unit_text;

    }

    public static class AmountInfo {
        public String loan_text;
        public String type;
        public String title_text;
        public ButtonInfo button_info;
    }

    public static class ButtonInfo {
        public String text;
        public String url;
    }

    public static class GoodsInfo {
        public String name;
        public String goods_id;
        public String price_text;
        public String total_stock;
        public String tag;
        public String img;
        public String jump_url;
        public PricePeriodInfo price_period_info;

    }

    public static class Category {
        public String name;
        public String desc;
        public String img;
        public String jump_url;
        public int cid;

    }

}
