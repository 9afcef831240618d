package com.bravirel.loans.domain;


public class LoanCreditCardData implements java.io.Serializable {
}
