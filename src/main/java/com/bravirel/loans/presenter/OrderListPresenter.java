package com.bravirel.loans.presenter;

public class OrderListPresenter {
}
