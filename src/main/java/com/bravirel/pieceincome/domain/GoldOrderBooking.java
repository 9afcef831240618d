package com.bravirel.pieceincome.domain;

public class GoldOrderBooking {
    public String error_code;
    public String msg;
}
