package com.bravirel.loans.viewmodel;

public class DerectLcHeadView extends BaseDerectHeadView {
}
