package com.bravirel.loans.domain;

import com.bravirel.app.common.domain.Advert;
import com.bravirel.loans.domain.order.OrderList;

import java.util.List;

public class JisuLoanProductList {
    public String desc;
    public List<Advert> banner_info;
    public OtherProducts other_products;
    public List<JisuLoanProduct> products_list;

    public static class OtherProducts {
        public String desc;
    }

    public static class IsOrderInfo {
        public String order_id;
        public String desc;
        public String buttonText;
    }

    public static class JisuLoanProduct {
        public String id;
        public String product_id;
        public String type;
        public String title;
        public String desc;
        public String logo;
        public String use_webview;
        public String jump_url;
        public IsOrderInfo is_order_info;
        public OrderList.TaoJinOrder order_info;
    }
}
