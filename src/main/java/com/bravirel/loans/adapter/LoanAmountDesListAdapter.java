package com.bravirel.loans.adapter;

import android.widget.BaseAdapter;

public class LoanAmountDesListAdapter extends BaseAdapter {
}
