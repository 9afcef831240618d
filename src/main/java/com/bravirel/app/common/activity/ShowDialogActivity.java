package com.bravirel.app.common.activity;

import com.bravirel.app.common.base.BaseActivity;

/**
 * Host screen for a dialog opened without a screen of its own; the app's dialogs finish it when
 * they close.
 */
public class ShowDialogActivity extends BaseActivity {
}
