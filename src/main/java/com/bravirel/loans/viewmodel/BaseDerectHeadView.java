package com.bravirel.loans.viewmodel;

import android.widget.LinearLayout;

public abstract class BaseDerectHeadView extends LinearLayout {
}
