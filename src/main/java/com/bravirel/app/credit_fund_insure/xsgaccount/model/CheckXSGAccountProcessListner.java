package com.bravirel.app.credit_fund_insure.xsgaccount.model;

/**
 * Host of the account-check steps: told when a step is done.
 */
public interface CheckXSGAccountProcessListner {

    /** Password recovery passed the form; the security questions come next. */
    void findPwdByZxNeedAnswerQuestion();
}
