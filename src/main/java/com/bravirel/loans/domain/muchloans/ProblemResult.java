package com.bravirel.loans.domain.muchloans;

/**
 * Answer of the problems request: the question sets and the number of people who used the tool.
 */
public class ProblemResult {
    public Problem problems;
    public String count;
}
