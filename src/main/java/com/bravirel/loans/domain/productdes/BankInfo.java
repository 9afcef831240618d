package com.bravirel.loans.domain.productdes;


public class BankInfo implements java.io.Serializable {
}
