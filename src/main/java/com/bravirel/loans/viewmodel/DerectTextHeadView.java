package com.bravirel.loans.viewmodel;

public class DerectTextHeadView extends BaseDerectHeadView {
}
