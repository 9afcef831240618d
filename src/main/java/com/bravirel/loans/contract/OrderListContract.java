package com.bravirel.loans.contract;

public interface OrderListContract {
}
