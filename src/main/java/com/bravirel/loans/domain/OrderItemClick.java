package com.bravirel.loans.domain;


public class OrderItemClick implements java.io.Serializable {
}
