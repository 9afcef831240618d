package com.bravirel.pieceincome.domain;

public class GoldOrderStatus {
    public String approval_status;
}
