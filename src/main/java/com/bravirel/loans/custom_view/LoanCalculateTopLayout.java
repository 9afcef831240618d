package com.bravirel.loans.custom_view;

import android.widget.LinearLayout;

public class LoanCalculateTopLayout extends LinearLayout {
}
