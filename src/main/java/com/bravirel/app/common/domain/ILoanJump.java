package com.bravirel.app.common.domain;

import android.content.Context;

/**
 * Opens a loan product; the loans module supplies the implementation at start-up.
 */
public interface ILoanJump {
    void jumpToLoan(CommonProduct.Products info, Context context, String applyFrom);
}
