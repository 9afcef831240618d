package com.bravirel.loans.domain;

import com.bravirel.loans.domain.apply.ApplySelectDomain;

/**
 * Hears the answer picked in a quiz list (selectQuiz) and its confirmation (confirmSelect).
 */
public interface SelectQuiz {
    void selectQuiz(ApplySelectDomain apply);

    void confirmSelect(ApplySelectDomain apply);
}
