package com.bravirel.loans.utils;

public class JudgeNetwork {
}
