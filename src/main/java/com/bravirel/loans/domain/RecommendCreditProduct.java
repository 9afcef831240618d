package com.bravirel.loans.domain;

public class RecommendCreditProduct {
}
