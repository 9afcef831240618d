package com.bravirel.loans.domain.muchloans;

public class Problem {
}
