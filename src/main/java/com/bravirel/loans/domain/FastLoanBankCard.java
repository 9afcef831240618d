package com.bravirel.loans.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Bank cards the user can take a quick loan on.
 */
public class FastLoanBankCard implements Serializable {
    public List<BankCardItem> bank_cards;

    public static class BankCardItem implements Serializable {
        public String bank_card;
        public String bank_logo;
        public String open_bank;
        public boolean isSelect;
    }
}
