package com.bravirel.loans.domain.apply;

import java.util.List;

/**
 * A question of a quiz group: free input (unit, input length) or a pick from data.
 */
public class Qask implements java.io.Serializable {
    private String id;
    private String urlkey;
    private String title;
    private String type;
    private String unit;
    private int input_length;
    private String current_val;
    private List<QaskSecond> data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public List<QaskSecond> getData() {
        return data;
    }

    public void setData(List<QaskSecond> data) {
        this.data = data;
    }
}
