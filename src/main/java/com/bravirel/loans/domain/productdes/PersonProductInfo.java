package com.bravirel.loans.domain.productdes;


public class PersonProductInfo implements java.io.Serializable {
}
