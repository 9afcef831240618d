package com.bravirel.loans.domain;

public class SuccessBase {
    public String success;
    public String msg;
}
