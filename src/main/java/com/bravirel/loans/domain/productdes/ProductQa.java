package com.bravirel.loans.domain.productdes;


public class ProductQa implements java.io.Serializable {
    public String question;
    public String answer;
}
