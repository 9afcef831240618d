package com.bravirel.loans.activity.base;

import com.bravirel.loans.activity.LoansBaseActivity;

/**
 * Loans screen with the common title bar (back button and title) at the top of its content.
 */
public class BaseTabActivity extends LoansBaseActivity {
}
