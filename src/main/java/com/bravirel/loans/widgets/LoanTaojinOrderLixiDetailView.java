package com.bravirel.loans.widgets;

import android.widget.LinearLayout;

public class LoanTaojinOrderLixiDetailView extends LinearLayout {
}
