package com.bravirel.loans.adapter;

public class TimeLineAdapter {
}
