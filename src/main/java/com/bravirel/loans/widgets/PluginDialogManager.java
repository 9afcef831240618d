package com.bravirel.loans.widgets;

import android.content.Context;

import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.dialog.NormalDialog;

/**
 * Notices about plugin screens: a one-button dialog whose button closes it.
 */
public class PluginDialogManager {

    public static NormalDialog showNotice(Context context, String message) {
        NormalDialog dialog = new NormalDialog(context, NormalDialogType.CONTAINALLBUTTON);
        dialog.setMessage(message);
        dialog.hideCancelButton();
        PluginDialogManager$1 dismissListener = new PluginDialogManager$1();
        dismissListener.dialog = dialog;
        dialog.setOkClickListener(dismissListener);
        dialog.show();
        return dialog;
    }
}
