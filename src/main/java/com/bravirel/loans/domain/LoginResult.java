package com.bravirel.loans.domain;

import com.bravirel.loans.enums.ApplyState;

/**
 * Told by the in-flow login step of the recommend flow how the login ended.
 */
public interface LoginResult {
    void loginSuccess();

    void loginFail();

    void loginLoadQuizResult(ApplyState state, String statusTag, String title, boolean hasLimitCard);
}
