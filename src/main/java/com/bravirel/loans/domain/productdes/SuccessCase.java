package com.bravirel.loans.domain.productdes;


public class SuccessCase implements java.io.Serializable {
}
