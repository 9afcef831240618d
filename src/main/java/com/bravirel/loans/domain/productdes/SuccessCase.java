package com.bravirel.loans.domain.productdes;

import java.io.Serializable;

/**
 * How many people applied for a product.
 */
public class SuccessCase implements Serializable {
    private OrderStat order_stat;

    public OrderStat getOrder_stat() {
        return order_stat;
    }

    public static class OrderStat implements Serializable {
        private String apply_num;

        public String getApply_num() {
            return apply_num;
        }
    }
}
