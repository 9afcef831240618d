package com.bravirel.app.common.domain;

/**
 * A recommended credit card of the credit-card home list.
 */
public class CreditMainHotCards {
    public String card_id_md5;
    public String card_name;
    public String card_image;
    public String max_limit;
    public String check_speed;
}
