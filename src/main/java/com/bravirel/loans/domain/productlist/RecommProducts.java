package com.bravirel.loans.domain.productlist;

import java.io.Serializable;

/**
 * A recommended product that opens a plugin page by its card type, after an optional dialog.
 */
public class RecommProducts implements Serializable {
    public String card_type;
    public DialogInfo dialog_info;

    public static class DialogInfo implements Serializable {
        public String hint_text;
        public String confirm_text;
        public String cancel_text;
    }
}
