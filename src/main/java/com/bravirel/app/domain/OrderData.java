package com.bravirel.app.domain;

import java.util.List;

/**
 * Order list of the logged-in user.
 */
public class OrderData {
    public List<Order> order_list;

    public static class Order {
        public String order_id;
        public String status_text;
        public String goods_name;
        public String goods_img;
        public String price_text;
        public String order_url;
        public String detail_url;
    }
}
