package com.bravirel.app.common.utils;

import com.bravirel.app.common.domain.ILoanJump;

/**
 * Holds the loan-jump implementation that the Application registers, so common code can open loan
 * products without depending on the loans module.
 */
public class LoanJumpUtil {

    private static ILoanJump loan;

    public static void setLoan(ILoanJump loanJump) {
        loan = loanJump;
    }

    public static ILoanJump getLoan() {
        return loan;
    }
}
