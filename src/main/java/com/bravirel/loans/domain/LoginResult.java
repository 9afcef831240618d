package com.bravirel.loans.domain;

public interface LoginResult {
}
