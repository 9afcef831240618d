package com.bravirel.loans.domain.apply;

/**
 * Answer of a third-level question.
 */
public class QaskFour extends ApplySelectDomain {
}
