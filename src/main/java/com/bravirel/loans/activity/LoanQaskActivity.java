package com.bravirel.loans.activity;

import android.app.Activity;

public class LoanQaskActivity extends Activity {
}
