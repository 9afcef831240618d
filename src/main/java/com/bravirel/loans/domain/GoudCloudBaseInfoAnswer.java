package com.bravirel.loans.domain;

import java.io.Serializable;

/**
 * An answer of a base-info question: the text shown and the value sent.
 */
public class GoudCloudBaseInfoAnswer implements Serializable {
    protected String desc;
    protected String value;

    public String getDesc() {
        return desc;
    }

    public String getValue() {
        return value;
    }
}
