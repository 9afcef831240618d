/*
 * Plain data holder for the credit card section of an account, reached through
 * AccountInfo.credit_card; it has no behaviour of its own.
 */
package com.bravirel.app.common.account;

import com.bravirel.app.common.domain.CreditCardStatic;
import com.bravirel.app.common.domain.NewBillAlert;
import com.bravirel.app.common.domain.TaoJinyunshow;

public class AccountCreditCardInfo {
    public NewBillAlert new_bill_alert;
    public String autocrawl_needed;
    public String remind_message;
    public TaoJinyunshow bill_remind_reddot;//账单提醒
  public HongBao hongbao;

  public CreditCardStatic credit_static;
}
