package com.bravirel.app.common.domain;

/**
 * Part of AccountCreditCardInfo; no present code reads its fields.
 */
public class CreditCardStatic {
}
