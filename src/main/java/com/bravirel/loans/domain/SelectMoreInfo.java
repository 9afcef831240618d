package com.bravirel.loans.domain;


public class SelectMoreInfo implements java.io.Serializable {
}
