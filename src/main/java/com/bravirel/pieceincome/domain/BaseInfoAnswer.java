package com.bravirel.pieceincome.domain;

import java.io.Serializable;

/**
 * One option of a question: desc is the text shown, value the value sent.
 */
public class BaseInfoAnswer implements Serializable {
    public String desc;
    public String value;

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
