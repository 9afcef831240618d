package com.bravirel.loans.adapter;

import android.widget.BaseAdapter;

public class QuestionsAdapter extends BaseAdapter {
}
