package com.bravirel.loans.domain;

/**
 * Told by the in-flow login step when the user has logged in.
 */
public interface LoginResult {
    void loginSucess();
}
