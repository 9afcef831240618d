package com.bravirel.loans.domain;


public class FastLoanBankCard implements java.io.Serializable {
}
