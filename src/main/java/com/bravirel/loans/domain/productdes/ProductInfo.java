package com.bravirel.loans.domain.productdes;


public class ProductInfo implements java.io.Serializable {
}
