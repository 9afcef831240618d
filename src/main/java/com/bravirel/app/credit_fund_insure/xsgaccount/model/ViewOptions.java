package com.bravirel.app.credit_fund_insure.xsgaccount.model;

import java.io.Serializable;

/**
 * One choice of a select row: title is shown, value is sent.
 */
public class ViewOptions implements Serializable {
    public String title;
    public String value;
}
