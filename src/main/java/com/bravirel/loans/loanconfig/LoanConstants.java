package com.bravirel.loans.loanconfig;

import com.bravirel.loans.domain.muchloans.MuchPageData;

import java.util.List;

/**
 * Fixed product ids of the loans module, and the state that its screens hand to each other.
 */
public class LoanConstants {
    public static final String TAOJIN_ID = "taojinyun";
    public static final String P2P_PRODUCT_ID = "p2p";
    public static final String APPLY_PRODUCT_ID = "apply_product";

    public static List<Object> currentOpTypeProblems;
    public static MuchPageData muchPageData;
    public static boolean isNonStandard;
    public static boolean needRealName;
}
