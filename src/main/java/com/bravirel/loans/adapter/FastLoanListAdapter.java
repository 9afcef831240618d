package com.bravirel.loans.adapter;

import android.widget.BaseAdapter;

public class FastLoanListAdapter extends BaseAdapter {
}
