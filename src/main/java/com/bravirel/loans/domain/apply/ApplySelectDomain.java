package com.bravirel.loans.domain.apply;

/**
 * An answer of a quiz list: the text shown and the value sent.
 */
public class ApplySelectDomain implements java.io.Serializable {
    private String desc;
    private String value;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
