package com.bravirel.loans.domain;

import com.bravirel.loans.domain.productdes.ProductQa;

import java.util.List;

public class LoanQuestionData {
    public List<ProductQa> product_qa;
}
