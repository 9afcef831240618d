package com.bravirel.app.credit_fund_insure.xsgaccount.model;

import java.io.Serializable;

/**
 * An image captcha (pic_code, Base64) and, when the server recognised it, its text (v_code).
 */
public class ImageCodeData implements Serializable {
    public String pic_code;
    public String v_code;
}
