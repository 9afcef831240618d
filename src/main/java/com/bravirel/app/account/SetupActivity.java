package com.bravirel.app.account;

import com.bravirel.app.common.base.BaseActivity;

/**
 * Account settings screen; the phone-change flow returns to it (by class name, CLEAR_TOP) when the
 * new number is set.
 */
public class SetupActivity extends BaseActivity {
}
