package com.bravirel.loans.enums;

public enum DerectProgressEnums {
}
