package com.bravirel.app.common.account;

/**
 * Red-packet part of AccountCreditCardInfo; no present code reads its fields.
 */
public class HongBao {
}
