package com.bravirel.loans.adapter;

import android.widget.BaseAdapter;

public class LoanAdvAdapter extends BaseAdapter {
}
