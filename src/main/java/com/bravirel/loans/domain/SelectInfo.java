package com.bravirel.loans.domain;

import java.io.Serializable;

/**
 * One choice of a filter list: the value sent to the server, the text shown, and whether it is
 * the chosen one.
 */
public class SelectInfo implements Serializable {
    private String value;
    private String des;
    public boolean isSelect;

    public SelectInfo() {
    }

    public SelectInfo(String value, String des) {
        this.value = value;
        this.des = des;
    }

    public SelectInfo(String value, String des, boolean isSelect) {
        this(value, des);
        this.isSelect = isSelect;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
