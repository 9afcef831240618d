package com.bravirel.pieceincome.domain;

public class ProductCoupon {
    public String bc_id;
    public String status;
}
