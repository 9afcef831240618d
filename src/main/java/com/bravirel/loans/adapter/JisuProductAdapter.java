package com.bravirel.loans.adapter;

import android.widget.BaseAdapter;

public class JisuProductAdapter extends BaseAdapter {
}
