package com.bravirel.loans.domain.productdes;

public class ProductDetailInfo {
}
