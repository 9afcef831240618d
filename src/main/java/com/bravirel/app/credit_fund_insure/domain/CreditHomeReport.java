package com.bravirel.app.credit_fund_insure.domain;

import java.io.Serializable;

/**
 * Answer of the credit-report requests (e.g. creditreportDel); callers act on its arrival only.
 */
public class CreditHomeReport implements Serializable {
}
