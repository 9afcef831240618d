package com.bravirel.loans.presenter;

public class LoanProductPresenter {
}
