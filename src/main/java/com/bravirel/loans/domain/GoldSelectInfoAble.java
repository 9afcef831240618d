package com.bravirel.loans.domain;

/**
 * Hears the answer confirmed in a select-info alert.
 */
public interface GoldSelectInfoAble {
    void confirmSelect(GoudCloudBaseInfoAnswer answer);
}
