package com.bravirel.loans.domain.apply;

import java.util.List;

/**
 * Question shown under a chosen second-level answer.
 */
public class QaskThird implements java.io.Serializable {
    private String parent_id;
    private String urlkey;
    private String title;
    private String type;
    private String unit;
    private int input_length;
    private String current_val;
    private List<QaskFour> data;


    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getUrlkey() {
        return urlkey;
    }

    public void setUrlkey(String urlkey) {
        this.urlkey = urlkey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getInput_length() {
        return input_length;
    }

    public void setInput_length(int input_length) {
        this.input_length = input_length;
    }

    public String getCurrent_val() {
        return current_val;
    }

    public void setCurrent_val(String current_val) {
        this.current_val = current_val;
    }

    public List<QaskFour> getData() {
        return data;
    }

    public void setData(List<QaskFour> data) {
        this.data = data;
    }
}
