package com.bravirel.app.credit_fund_insure.xsgaccount.model;

import java.io.Serializable;
import java.util.List;

/**
 * A step of a server-driven form: next names the method to submit to and the rows to show.
 */
public class XSG_XLoginData implements Serializable {
    public Next next;

    public static class Next implements Serializable {
        public String method;
        public List<ViewInfo> param;
    }
}
