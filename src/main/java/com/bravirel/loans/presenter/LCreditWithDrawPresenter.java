package com.bravirel.loans.presenter;

public class LCreditWithDrawPresenter {
}
