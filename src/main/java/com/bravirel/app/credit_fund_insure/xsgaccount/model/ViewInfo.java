package com.bravirel.app.credit_fund_insure.xsgaccount.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One row of a server-described form; type picks the kind of input (see DrawViewUtil).
 */
public class ViewInfo implements Serializable {
    public String type;
    public String key;
    public String title;
    public String hint;
    public String value;
    public String mask_value;
    public String detail_hint;
    public RemindPic pic;
    public String refresh_method;
    public Map<String, String> refresh_param;
    public List<ViewOptions> options;

    /** Parameters of the refresh_method request; an empty value is taken from the input of that key. */
    public Map<String, String> getParams() {
        return refresh_param;
    }

    /** Picture shown with a row's hint. */
    public static class RemindPic implements Serializable {
    }
}
