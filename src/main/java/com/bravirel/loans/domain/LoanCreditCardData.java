package com.bravirel.loans.domain;

import com.bravirel.app.common.domain.ShenjiaCalculator;

import java.io.Serializable;
import java.util.List;

/**
 * Credit-card tab of the liquidation screen: the header limit card and the recommended cards.
 */
public class LoanCreditCardData implements Serializable {
    public ShenjiaCalculator credit_head_option;
    public List<Reccarditem> rec_card;

    public static class Reccarditem implements Serializable {
        public String card_id_md5;
        public String card_name;
        public String card_image;
        public String limit;
        public String speed;
    }
}
