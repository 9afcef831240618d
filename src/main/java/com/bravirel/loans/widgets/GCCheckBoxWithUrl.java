package com.bravirel.loans.widgets;

import android.widget.LinearLayout;

public class GCCheckBoxWithUrl extends LinearLayout {
}
