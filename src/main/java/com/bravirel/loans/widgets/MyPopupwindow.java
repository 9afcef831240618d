package com.bravirel.loans.widgets;

import android.widget.PopupWindow;

public class MyPopupwindow extends PopupWindow {
}
