package com.bravirel.loans.domain.productdes;


public class Banker implements java.io.Serializable {
}
