package com.bravirel.loans.domain;


public class LoanAmountDes implements java.io.Serializable {
}
