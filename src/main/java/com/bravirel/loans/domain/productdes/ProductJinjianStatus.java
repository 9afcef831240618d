package com.bravirel.loans.domain.productdes;


public class ProductJinjianStatus implements java.io.Serializable {
}
