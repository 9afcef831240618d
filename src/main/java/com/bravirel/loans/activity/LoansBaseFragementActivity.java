package com.bravirel.loans.activity;

/**
 * Loans screen that shows its steps as fragments of the support fragment manager.
 */
public class LoansBaseFragementActivity extends LoansBaseActivity {
}
