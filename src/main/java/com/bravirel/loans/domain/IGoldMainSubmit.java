package com.bravirel.loans.domain;

/**
 * Host of GoldBaseInfoFragment: told when the submit button may be used and when the base info
 * has been uploaded.
 */
public interface IGoldMainSubmit {
    void setSubmitBtnable(boolean isEnable);

    void uploadBaseInfoSuccess(String idcardnum, String name);
}
