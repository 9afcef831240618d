package com.bravirel.loans.contract;

public interface LCreditWithDrawContract {
}
