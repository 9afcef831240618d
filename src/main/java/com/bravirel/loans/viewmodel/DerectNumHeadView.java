package com.bravirel.loans.viewmodel;

public class DerectNumHeadView extends BaseDerectHeadView {
}
