package com.bravirel.loans.domain.order;

import java.io.Serializable;

/**
 * Status steps of an order.
 */
public class OrderStatusData implements Serializable {

    public static class OrderStatus implements Serializable {
        public int status;
        public String status_text;
        public long create_time;
    }
}
