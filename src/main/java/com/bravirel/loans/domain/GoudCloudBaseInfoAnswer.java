package com.bravirel.loans.domain;


public class GoudCloudBaseInfoAnswer implements java.io.Serializable {
}
