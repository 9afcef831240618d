package com.bravirel.loans.enums;

/**
 * State of one step in the progress bar of the recommend flow.
 */
public enum DerectProgressEnums {
    OK, DOING, NO
}
