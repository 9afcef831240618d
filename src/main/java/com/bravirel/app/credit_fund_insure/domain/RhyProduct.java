package com.bravirel.app.credit_fund_insure.domain;

import java.io.Serializable;

/**
 * Rongyihua entry of a recommended product: card_type picks the action, dialog_info the
 * confirmation shown before it.
 */
public class RhyProduct implements Serializable {
    public String card_type;
    public DialogInfo dialog_info;

    public static class DialogInfo implements Serializable {
        public String hint_text;
        public String confirm_text;
        public String cancel_text;
    }
}
