package com.bravirel.loans.domain.muchloans;

public class ProblemResult {
    public String count;
    public Problem problems;
}
