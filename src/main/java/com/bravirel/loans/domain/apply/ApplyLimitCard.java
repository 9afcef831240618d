/*
 * Holds a limit value and its description text, both as strings.
 */
package com.bravirel.loans.domain.apply;

public class ApplyLimitCard {
    public String desc;
    public String limit;
}
