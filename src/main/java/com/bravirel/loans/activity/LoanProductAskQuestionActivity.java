package com.bravirel.loans.activity;

import android.app.Activity;

public class LoanProductAskQuestionActivity extends Activity {
}
